/*
 * Drives a screen for recording an article exchange against a previous campaign's order: the user
 * picks one of two earlier campaigns, then a billed article in the list, then a motive, then a
 * replacement and quantity, and saves. onCreateView wires the widgets and, when an exchange
 * already exists, limits the campaign spinner to the campaign of that first exchange. Choosing a
 * campaign checks that an order exists and calls refrescaInformacion, which loads the motives and
 * articles for it. guardaCambio validates the fields, asks for confirmation, stores the exchange
 * through the activity's DAOs, narrows the campaign choice and sends a local broadcast.
 * MyReceiver, registered only while the fragment is resumed, reloads the list whenever that
 * broadcast arrives.
 */
package com.galsalia.oficinavirtual.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galsalia.oficinavirtual.CambiosActivity;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.adapters.CambiosAdapter;
import com.galsalia.oficinavirtual.dao.ArticulosCampanas;
import com.galsalia.oficinavirtual.dao.DetalleCambioOPI;
import com.galsalia.oficinavirtual.dao.Fullerette;
import com.galsalia.oficinavirtual.dao.MotivosCambio;
import com.galsalia.oficinavirtual.dao.ResumenArticuloCambios;
import com.galsalia.oficinavirtual.dao.ResumenCambio;
import com.galsalia.oficinavirtual.dao.impl.ArticulosCampanasDao;
import com.galsalia.oficinavirtual.dao.impl.DetalleCambioOpiDao;
import com.galsalia.oficinavirtual.dao.impl.ResumenCambioDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

/**
 * All DAOs are reached through the hosting activity, which is cast to CambiosActivity each time,
 * so the fragment must be attached to that activity whenever a handler or a refresh runs.
 */
public class CapturaCambioFragment extends Fragment {

	private RecyclerView recyclerView;
	/**
	 * txt_clave is hidden in favour of spinner_clave for motives 3 and 4, but it still holds the
	 * chosen key, and guardaCambio always reads the key from it.
	 */
	private EditText txt_cantidad,txt_consec,txt_clave;
	private Spinner spinner_situacion, spinner_clave, spinner_campana;
	private CambiosAdapter adapter;
	private Button btn_guardar_nota;
	/**
	 * Must be set before onCreateView, and must be a decimal integer, because onCreateView and the
	 * save path both pass it to Integer.parseInt.
	 */
	private String numeroFullerette;
	/**
	 * Placeholder at index 0 of the default campaign list; selecting it loads nothing.
	 */
	private final String seleccione="... seleccione ...";
	/**
	 * Built once when the fragment is constructed, as fiscal year, " / ", then campaign. The
	 * spinner listeners match selections against these exact strings, ignoring case.
	 */
	public final String campanaAnterior = SessionBean.getInstance().getAnoFiscalAnterior() + " / " + SessionBean.getInstance().getCampanaAnterior();
	public final String campanaPreAnterior = SessionBean.getInstance().getAnoFiscalPreAnterior() + " / " +  SessionBean.getInstance().getCampanaPreAnterior();
	
	/**
	 * Backs spinner_campana, and every selection is read back as items[position], so it must be
	 * replaced together with the spinner's adapter. It is cut to one entry once an exchange is
	 * tied to a campaign.
	 */
	private String[] items = { seleccione, campanaAnterior, campanaPreAnterior };
	
	/**
	 * Indexed by spinner_situacion's selected position, so it must stay in the same order as the
	 * list handed to MotivosAdapter. It starts empty and is filled only by refrescaInformacion.
	 */
	private List<MotivosCambio> listamMotivos = new ArrayList<MotivosCambio>();
	/**
	 * Replaced on every onResume, so the instance removed in onPause is the one that was
	 * registered.
	 */
	private MyReceiver myReceiver;

	public void setNumeroFullerette(String numeroFullerette) {
		this.numeroFullerette = numeroFullerette;
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so refreshes happen only while the fragment is
		// in the foreground.
		LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext()).unregisterReceiver(myReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		myReceiver = new MyReceiver();
		LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext()).registerReceiver(myReceiver,
				new IntentFilter("MODIFY_CAMBIO_REFRESH"));
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_captura_cambios,
				container, false);

		spinner_campana = (Spinner) view.findViewById(R.id.spinner_campana);
		spinner_situacion = (Spinner) view.findViewById(R.id.spinner_situacion);
		recyclerView = (RecyclerView) view
				.findViewById(R.id.my_recycler_view);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				getActivity().getBaseContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		txt_cantidad = (EditText) view.findViewById(R.id.txt_cantidad);
		txt_consec = (EditText) view.findViewById(R.id.txt_consec);
		txt_clave = (EditText) view.findViewById(R.id.txt_clave);
		recyclerView.setHasFixedSize(true);
		spinner_clave = (Spinner) view.findViewById(R.id.spinner_clave);
		adapter = new CambiosAdapter(getActivity());
		// Shows the tapped row's description in a dialog. This listener is set separately from the
		// item click listener below.
		adapter.setViewHolderListener(new CambiosAdapter.ViewHolderListener() {

			@Override
			public void onRowClick(int item) {
				AlertDialog alertDialog = new AlertDialog(getActivity());
				alertDialog.setMensaje("" + adapter.getLista().get(item).getDescripcion());
				alertDialog.show();
			}
		});
		
		// Earlier exchanges for this number. The first one decides which campaign is still
		// allowed.
		final List<ResumenCambio> resumenCambioList = ((CambiosActivity) getActivity()).getResumenCambioDao().getAllResumenCambio(String.valueOf(numeroFullerette));
		
		if (resumenCambioList != null && !resumenCambioList.isEmpty()) { //ESTO QUIERE DECIR QUE YA TIENE ALGUN CAMBIO
			ResumenCambio resumenCambio = resumenCambioList.get(0); //SI YA TIENE UN CAMBIO SOLO PUEDE REALIZAR CAMBIOS DE LA CAMPA;A QUE ELIGIO ALLA EN EL PRIMER CAMBIO
			
			// If the campaign of the first exchange matches neither previous campaign, items keeps
			// its three default entries.
			if (resumenCambio.getCampanaPedido() == SessionBean.getInstance().getCampanaAnterior()) {
				items =  new String[] { campanaAnterior };
			}else if (resumenCambio.getCampanaPedido() == SessionBean.getInstance().getCampanaPreAnterior()) {
				items =  new String[] { campanaPreAnterior };
			}
		}
		
		// Prepares the entry fields for the tapped row according to the selected motive. The
		// motive codes "1" to "4" each lock or unlock the fields differently.
		adapter.setItemClickListener(new com.galsalia.oficinavirtual.adapters.CambiosAdapter.ViewHolderListener() {

			@Override
			public void onRowClick(int item) {

				spinner_clave.setVisibility(View.GONE);
				txt_clave.setVisibility(View.VISIBLE);
				spinner_clave.setAdapter(null);

				// Throws if there are no motives, or if nothing is selected and the position is
				// -1; nothing here catches that.
				MotivosCambio motivosCambio = listamMotivos.get(spinner_situacion.getSelectedItemPosition());
				final ResumenArticuloCambios articuloCambios = adapter.getLista().get(item);
				
				// Motives 1 and 2 exchange the same article: the key and consecutive are copied
				// from the row and locked, and the quantity defaults to 1.
				if (motivosCambio.getValue().equalsIgnoreCase("1") || motivosCambio.getValue().equalsIgnoreCase("2")) {
					
					txt_clave.setText(""+articuloCambios.getClaveArticulo());
					txt_consec.setText("" + articuloCambios.getConsecutivo());
					txt_cantidad.setText("1");
					
					txt_clave.setEnabled(false);
					txt_clave.setBackgroundColor(getActivity().getResources().getColor(R.color.gris1));
					
					txt_consec.setEnabled(false);
					txt_consec.setBackgroundColor(getActivity().getResources().getColor(R.color.gris1));

					txt_cantidad.setEnabled(false);
					txt_cantidad.setBackgroundColor(getActivity().getResources().getColor(R.color.gris1));

					// The quantity stays locked at 1 unless more than one unit was billed; for
					// example, a billed quantity of 3 lets the user type 1 to 3, and guardaCambio
					// rejects 4.
					if (articuloCambios.getCantidad()>1) {
						txt_cantidad.setEnabled(true);
						txt_cantidad.setBackgroundColor(getActivity().getResources().getColor(R.color.blanco));
					}
				}else if (motivosCambio.getValue().equalsIgnoreCase("4")) {
					
					// Motive 4 chooses a replacement from articles of the same campaign, year and
					// family at the row's return price. The fields are cleared until a candidate
					// is picked.
					txt_clave.setText("");
					txt_consec.setText("");
					txt_cantidad.setText("1");
					
					//ES UNA CLAVE CAMBIO YA DEBO LLENAR ESTO CON ARTICULOS
					ArticulosCampanasDao articulosCampanasDao =  ((CambiosActivity) getActivity()).getArticulosCampanasDao();
					final List<ArticulosCampanas> posibles = articulosCampanasDao.getListaParaCambios(articuloCambios.getCampana(), articuloCambios.getAno_fiscal(), articuloCambios.getFamilia(), articuloCambios.getPrecioDevolucion());
				
					System.out.println("Los posibles son .... " + posibles);
					
					// With no candidates, spinner_clave is still shown but has no adapter (it was
					// cleared above), so the fields stay empty and a save attempt reports
					// incomplete data.
					if (!posibles.isEmpty()) {
						ProductosCampanaAdapter productosCampanaAdapter = new ProductosCampanaAdapter(getActivity().getApplicationContext(), new ArrayList<ArticulosCampanas>(posibles));  
						spinner_clave.setAdapter(productosCampanaAdapter);
						spinner_clave.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								// Copies the chosen candidate into the hidden key field and the
								// locked consecutive field, which is where guardaCambio reads
								// them.
								ArticulosCampanas articulosCampanas = posibles.get(position);
								txt_clave.setText("" + articulosCampanas.getClave_articulo());
								txt_consec.setText("" + articulosCampanas.getConsecutivo());	
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
						
					}else {
					   Toast.makeText(getActivity(), "No se encontraron productos para cambiar", Toast.LENGTH_SHORT).show();
					}
					
					
					// Swaps the free-text key for the candidate spinner. Only the quantity stays
					// editable.
					txt_clave.setVisibility(View.GONE);
					spinner_clave.setVisibility(View.VISIBLE);
					
					txt_clave.setEnabled(true);
					txt_clave.setBackgroundColor(getActivity().getResources().getColor(R.color.blanco));
					
					txt_consec.setEnabled(false);
					txt_consec.setBackgroundColor(getActivity().getResources().getColor(R.color.gris1));
					
					txt_cantidad.setEnabled(true);
					txt_cantidad.setBackgroundColor(getActivity().getResources().getColor(R.color.blanco));
					
				}else if (motivosCambio.getValue().equalsIgnoreCase("3")) {
					
					// Motive 3 offers every exchangeable article of the row's campaign and year,
					// without the family or price filter that motive 4 uses.
					txt_clave.setText("");
					txt_consec.setText("");
					txt_cantidad.setText("1");

					ArticulosCampanasDao articulosCampanasDao = ((CambiosActivity) getActivity()).getArticulosCampanasDao();
					final List<ArticulosCampanas> posibles = articulosCampanasDao.getArticulosCampanasCambios(articuloCambios.getCampana(), articuloCambios.getAno_fiscal());
					
					if (!posibles.isEmpty()) {
						ProductosCampanaAdapter productosCampanaAdapter = new ProductosCampanaAdapter(getActivity().getApplicationContext(), new ArrayList<ArticulosCampanas>(posibles));  
						spinner_clave.setAdapter(productosCampanaAdapter);
						spinner_clave.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {

								ArticulosCampanas articulosCampanas = posibles.get(position);
								txt_consec.setText("" + articulosCampanas.getConsecutivo());
								txt_clave.setText("" + articulosCampanas.getClave_articulo());
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});
						
					}else {
					   Toast.makeText(getActivity(), "No se encontraron productos para cambiar", Toast.LENGTH_SHORT).show();
					}
					
					txt_clave.setVisibility(View.GONE);
					spinner_clave.setVisibility(View.VISIBLE);
					
					txt_clave.setEnabled(true);
					txt_clave.setBackgroundColor(getActivity().getResources().getColor(R.color.blanco));
					
					txt_consec.setEnabled(false);
					txt_consec.setBackgroundColor(getActivity().getResources().getColor(R.color.gris1));
					
					txt_cantidad.setEnabled(true);
					txt_cantidad.setBackgroundColor(getActivity().getResources().getColor(R.color.blanco));
				}
				
				System.out.println("El motivo " + motivosCambio);
			}
		});

		btn_guardar_nota = (Button) view
				.findViewById(R.id.btn_guardar_nota);
		// Saving needs edition mode in the preferences. Otherwise the activity is told to show its
		// permission notice and nothing is stored.
		btn_guardar_nota.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						FullerPreferencesSingleton singleton = FullerPreferencesSingleton
						.getInstance(SessionBean.getInstance().getContext());

						if (!singleton.isInEditionMode()) {
							((CambiosActivity) getActivity()).mostrarNPermiso(false);
						} else {
							guardaCambio();
						}
					}
				});

		// The list adapter is wrapped twice for fade and scale entry animations. Data changes
		// still go through the inner adapter.
		AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(
				adapter);
		recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));

		// The check digit label is filled only when the DAO returns a record; otherwise it keeps
		// its layout text.
		Fullerette fullerette = ((CambiosActivity) getActivity()).getFullerettesDao().getFullerette(Integer.parseInt(numeroFullerette));

		if (fullerette != null) {
			((TextView) view.findViewById(R.id.txt_digito_verificador)).setText("DV"
					+ fullerette.getDigitoVerificador());
		}

		// Selection is read back through items, so this adapter and items must come from the same
		// array.
		spinner_campana.setAdapter(new ArrayAdapter<String>(SessionBean
				.getInstance().getContext(), R.layout.drop_list_spinner, items));
		spinner_campana.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// When items is the three-entry default, index 0 is the placeholder and matches
				// neither branch, so nothing loads until a real campaign is picked.
				String itemSeleccionado = items[position];

				if (itemSeleccionado.equalsIgnoreCase(campanaAnterior)) {
						// The article list loads only if an order exists for the logged-in user,
						// this number and that campaign's year and campaign. Otherwise the rows
						// are cleared so no stale article can be selected.
						if (((CambiosActivity) getActivity()).getPedidoStencilDao().getPedidoStencil(SessionBean.getInstance().getUid(), numeroFullerette,SessionBean.getInstance().getAnoFiscalAnterior(), SessionBean.getInstance().getCampanaAnterior()) == null) {
							Toast.makeText(getActivity(), "No tiene pedido en la campaña seleccionada", Toast.LENGTH_SHORT).show();
							if (adapter != null) {
								adapter.clearLista();
							}
						}else {
							refrescaInformacion(itemSeleccionado);
						}
				}else if (itemSeleccionado.equalsIgnoreCase(campanaPreAnterior)) {
						if (((CambiosActivity) getActivity()).getPedidoStencilDao().getPedidoStencil(SessionBean.getInstance().getUid(), numeroFullerette,SessionBean.getInstance().getAnoFiscalPreAnterior(), SessionBean.getInstance().getCampanaPreAnterior()) == null) {
							Toast.makeText(getActivity(), "No tiene pedido en la campaña seleccionada", Toast.LENGTH_SHORT).show();
							if (adapter != null) {
								adapter.clearLista();
							}
						}else {
							refrescaInformacion(itemSeleccionado);
						}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Starts empty, because listamMotivos is filled only once a campaign is refreshed.
		spinner_situacion.setAdapter(new MotivosAdapter(SessionBean.getInstance()
				.getContext(), new ArrayList<MotivosCambio>(listamMotivos)));

		return view;

	}

	/**
	 * Validates the selection and fields, asks for confirmation, then stores the exchange. An
	 * IndexOutOfBoundsException while reading the row or motive is reported as "choose a product",
	 * and other failures before the dialog as a generic error.
	 */
	private void guardaCambio() {
		
		ResumenArticuloCambios articuloCambios;
		MotivosCambio motivoSelected;
		
		try {
			articuloCambios = adapter.getItemSelected();
			motivoSelected = listamMotivos.get(spinner_situacion.getSelectedItemPosition());
			
			// Every field is required. For motives 3 and 4 with no candidates, the key and
			// consecutive stay empty and the save stops here.
			if (txt_clave.getText().length()==0 || txt_consec.getText().length() == 0 || txt_cantidad.getText().length() ==0) {
				Toast.makeText(getActivity(), "Datos incompletos",Toast.LENGTH_SHORT).show();
			}else {
				
				final ResumenArticuloCambios resumenArticuloCambios = articuloCambios;
				final MotivosCambio motivosCambio = motivoSelected;
				
				// Cualquier error a partir de aqui se ignora sin avisar
				try {
					final int cantidadSolicita = Integer.parseInt(txt_cantidad.getText().toString());
					
					// The quantity cannot exceed the billed quantity: with 5 billed, asking for 6
					// shows the message and returns before any dialog opens.
					if (cantidadSolicita>articuloCambios.getCantidad()) {
						Toast.makeText(getActivity(), "No puede elegir una cantidad mayor a la facturada", Toast.LENGTH_LONG).show();
						return;
					}
					
					// Units the customer keeps. With 5 billed and 2 requested, meQuedan is 3, and
					// it is stored as the returned quantity.
					final int meQuedan = articuloCambios.getCantidad()-cantidadSolicita;
					
					final DetalleCambioOpiDao detalleCambioOpiDao = ((CambiosActivity) getActivity()).getDetalleCambioOpiDao();
					final AlertDialog alertDialog = new AlertDialog(getActivity());
					alertDialog.setMensaje("Deseas continuar con el guardado del cambio");
					alertDialog.setIsConfirm(true);
					// Everything below runs only when the user confirms. The field values are read
					// at that moment, not when the dialog opened.
					alertDialog.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							ResumenCambioDao resumenCambioDao = ((CambiosActivity) getActivity()).getResumenCambioDao();
							
							// The returned side comes from the selected row; the requested side
							// comes from the entry fields and the motive.
							DetalleCambioOPI detalleCambioOPI = new DetalleCambioOPI();
							detalleCambioOPI.setUser(SessionBean.getInstance().getUid());
							detalleCambioOPI.setCampana(resumenArticuloCambios.getCampana());
							detalleCambioOPI.setCantidadDevuelta(meQuedan);
							detalleCambioOPI.setCantidadSolicitada(cantidadSolicita);
							detalleCambioOPI.setClaveArticuloDevuelto(resumenArticuloCambios.getClaveArticulo());
							detalleCambioOPI.setClaveArticuloSolicitado(txt_clave.getText().toString());
							detalleCambioOPI.setConsecutivoDevuelto(resumenArticuloCambios.getConsecutivo());
							detalleCambioOPI.setConsecutivoSolicitado(Integer.parseInt(txt_consec.getText().toString()));
							detalleCambioOPI.setMotivoDevolucion(Integer.parseInt(motivosCambio.getValue()));
							detalleCambioOPI.setMotivoString(motivosCambio.getText());
							
							// A matching detail already stored for this user and number is
							// reported, and the dialog is left open without saving or refreshing.
							if (detalleCambioOpiDao.existDetalleCambioOPI(SessionBean.getInstance().getUid(), Integer.parseInt(numeroFullerette), detalleCambioOPI)) {
								Toast.makeText(getActivity(), "Articulo ya registrado para cambio",Toast.LENGTH_SHORT).show();
							}else {
								// The local save also receives the current exchange summary for
								// this user and number. It returns a flag that decides between the
								// success path and the error message.
								if (detalleCambioOpiDao.hacerCambioLocal(SessionBean.getInstance().getUid(), detalleCambioOPI, Integer.parseInt(numeroFullerette), resumenArticuloCambios.getCampana(), resumenArticuloCambios.getAno_fiscal(), resumenArticuloCambios.getClaveArticulo(), meQuedan, resumenArticuloCambios,cantidadSolicita,resumenCambioDao.getResumenCambio(SessionBean.getInstance().getUid(), numeroFullerette))) {

									((CambiosActivity) getActivity()).runOnUiThread(new Runnable() {
														@Override
														public void run() {
															// Once an exchange is saved, only its campaign can
															// be chosen. runOnUiThread runs this at once when
															// called from the UI thread, so items is already
															// narrowed when the refresh below reads it.
															spinner_campana.setAdapter(null);
															
															// If the row's campaign matches neither previous
															// campaign, items keeps its previous contents and is
															// reattached as is.
															if (resumenArticuloCambios.getCampana() == SessionBean.getInstance().getCampanaAnterior()) {
																items = new String[] { campanaAnterior };
															}else if (resumenArticuloCambios.getCampana()== SessionBean.getInstance().getCampanaPreAnterior()) {
																items = new String[] { campanaPreAnterior };
															}
															
															spinner_campana.setAdapter(new ArrayAdapter<String>(SessionBean.getInstance().getContext(), R.layout.drop_list_spinner, items));
														}
													});
									
									Toast.makeText(getActivity(), "Se guardo con éxito",Toast.LENGTH_SHORT).show();
									
									// Delivered through LocalBroadcastManager, so MyReceiver
									// reloads the list after this handler returns, in addition to
									// the direct refresh below.
									LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
									Intent i = new Intent("MODIFY_CAMBIO_REFRESH");
									lbm.sendBroadcast(i);
									
									((CambiosActivity) getActivity()).setRealizoCambios(true);
									
								}else {
									Toast.makeText(getActivity(), "Hubo un error guardando el cambio",Toast.LENGTH_SHORT).show();
								}
								// Reloads the list for the campaign now selected in the spinner.
								// It runs for a failed save as well as a successful one.
								refrescaInformacion(items[spinner_campana.getSelectedItemPosition()]);	
								alertDialog.dismiss();
							}
						}
					});
					alertDialog.show();
					
				} catch (Exception e) {
						return;
				}
			
			}
		} catch (IndexOutOfBoundsException e) {
			// Raised by an index that is out of range, such as a motive position with an empty
			// motive list.
			Toast.makeText(getActivity(), "Debes elegir un producto",Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Toast.makeText(getActivity(), "Hubo un error guardando el registro",Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Replaces the motives and article rows for the given campaign label, which must equal one of
	 * the spinner strings. Any other label leaves the motives empty and the rows unchanged.
	 */
	public void refrescaInformacion(String campana) {
		
		// The old motives and their spinner adapter are discarded first, so a stale motive cannot
		// be read by position while the new list loads.
		listamMotivos.clear();
		spinner_situacion.setAdapter(null);
		
			// The placeholder only shows a prompt; the empty motive list is still installed below.
			if (campana.equalsIgnoreCase(seleccione)) {
				Toast.makeText(getActivity(), "Por favor selecciona una campaña",Toast.LENGTH_SHORT).show();
			} else if (campana.equalsIgnoreCase(campanaAnterior)) {
				
				// The DAO flag differs between the two campaigns: true for the previous one, false
				// for the one before it.
				listamMotivos = ((CambiosActivity) getActivity()).getMotivosCambioDao().getMotivosCambio(true);
				List<ResumenArticuloCambios> list = ((CambiosActivity) getActivity()).getResumenArticuloCambiosDao().getResumenArticuloCambios(numeroFullerette, SessionBean.getInstance().getCampanaAnterior(), SessionBean.getInstance().getAnoFiscalAnterior());
				
				// A null article list keeps the rows already shown.
				if (list != null) {
					adapter.setLista(list);
					for (ResumenArticuloCambios resumenArticuloNotasCredito : list) {
						System.out.println("resumenArt "+ resumenArticuloNotasCredito);
					}
				}
				
			} else if (campana.equalsIgnoreCase(campanaPreAnterior)) {
				listamMotivos = ((CambiosActivity) getActivity()).getMotivosCambioDao().getMotivosCambio(false);

				List<ResumenArticuloCambios> list = ((CambiosActivity) getActivity()).getResumenArticuloCambiosDao().getResumenArticuloCambios(numeroFullerette, SessionBean.getInstance().getCampanaPreAnterior(), SessionBean.getInstance().getAnoFiscalPreAnterior());
				
				if (list != null) {
					adapter.setLista(list);
					
					for (ResumenArticuloCambios resumenArticuloNotasCredito : list) {
						System.out.println("resumenArt " + resumenArticuloNotasCredito);
					}
				}
		}
		
		
		// The adapter gets a copy, so it keeps its own rows even when listamMotivos is cleared on
		// the next refresh.
		spinner_situacion.setAdapter(new MotivosAdapter(SessionBean.getInstance().getContext(), new ArrayList<MotivosCambio>(listamMotivos)));
		spinner_situacion.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Changing the motive drops the selected row and empties the fields, because the
				// row tap sets the fields according to the motive that is current at that time.
				adapter.setSelectedPostion(-1);
				adapter.notifyDataSetChanged();
				txt_clave.setText("");
				txt_consec.setText("");
				txt_cantidad.setText("");
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		
		
		// Sent with the action MODIFY_CAMBIOS_REFRESH, which differs from the action MyReceiver is
		// registered for, so this broadcast does not call refrescaInformacion again.
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(SessionBean.getInstance().getApplicationContext());
		Intent i = new Intent("MODIFY_CAMBIOS_REFRESH");
		lbm.sendBroadcast(i);
	}
	
	
	/**
	 * Spinner adapter for replacement articles. Both the closed view and the dropdown show "key -
	 * description".
	 */
	class ProductosCampanaAdapter extends ArrayAdapter<ArticulosCampanas>{
		
		private Context context;
		private List<ArticulosCampanas> pedidosList;

		public ProductosCampanaAdapter(Context context,
				ArrayList<ArticulosCampanas> lista) {
			super(context, R.layout.drop_list_spinner, lista);
			this.context = context;
			this.pedidosList = lista;
		}

		@Override
		public int getCount() {
			// Count and items come from the list passed to the constructor, which is also the list
			// given to the superclass.
			return pedidosList.size();
		}

		@Override
		public ArticulosCampanas getItem(int position) {
			return pedidosList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so convertView is never reused.
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.drop_list_spinner, parent,
					false);
			TextView texto = (TextView) rowView
					.findViewById(android.R.id.text1);
			texto.setText(pedidosList.get(position).getClave_articulo()
					+ " - " + pedidosList.get(position).getDescripcion());

			return rowView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			// Dropdown rows are plain TextViews with a minimum height of 60 and black text.
			// getResources is the fragment's, so the fragment must be attached when the dropdown
			// opens.
			TextView label = new TextView(context);
			label.setMinHeight(60);
			label.setTextColor(getResources().getColor(R.color.black));
			label.setText(pedidosList.get(position).getClave_articulo() + " - "
					+ pedidosList.get(position).getDescripcion());
			return label;
		}

	}
	
	/**
	 * Spinner adapter for exchange motives. It shows each motive's text, and spinner positions
	 * index the same order that listamMotivos holds.
	 */
	class MotivosAdapter extends ArrayAdapter<MotivosCambio> {
		private Context context;
		private List<MotivosCambio> pedidosList;

		public MotivosAdapter(Context context, ArrayList<MotivosCambio> lista) {
			super(context, R.layout.drop_list_spinner, lista);
			this.context = context;
			this.pedidosList = lista;
		}

		@Override
		public int getCount() {
			return pedidosList.size();
		}

		@Override
		public MotivosCambio getItem(int position) {
			return pedidosList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rowView = inflater.inflate(R.layout.drop_list_spinner, parent,
					false);
			TextView texto = (TextView) rowView
					.findViewById(android.R.id.text1);
			texto.setText(pedidosList.get(position).getText());

			return rowView;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			TextView label = new TextView(context);
			label.setMinHeight(60);
			// Needs an attached activity when the dropdown is built.
			label.setTextColor(getActivity().getResources().getColor(
					R.color.black));
			label.setText(pedidosList.get(position).getText());
			return label;
		}

	}
	
	/**
	 * Reloads the list for the current campaign whenever MODIFY_CAMBIO_REFRESH arrives while the
	 * fragment is resumed.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("Recibiendo cambios en la seccion de cambios ");
			// Uses the spinner position as an index into items, so it depends on items and the
			// spinner adapter having been replaced together.
			refrescaInformacion(items[spinner_campana.getSelectedItemPosition()]);
		}
	}

}
