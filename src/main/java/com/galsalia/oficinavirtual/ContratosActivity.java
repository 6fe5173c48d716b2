/*
 * Shows the signed-in user's contracts and re-entries as two swipeable tabs under a
 * back-navigating toolbar. The activity loads the contract list through ContratosDao and hands it
 * to the first fragment before that fragment's view exists. The second fragment loads and re-sorts
 * its own list through PedidosDao. Both fragments add a search menu that filters their rows by
 * name as the user types. Both also run an endless flip animation that alternates two banner views
 * every five seconds.
 */
package com.galsalia.oficinavirtual;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.galsalia.oficinavirtual.adapters.ContratosAdapter;
import com.galsalia.oficinavirtual.adapters.ReingresosAdapter;
import com.galsalia.oficinavirtual.adapters.ViewPagerAdapter;
import com.galsalia.oficinavirtual.dao.Contratos;
import com.galsalia.oficinavirtual.dao.Pedido;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.dialogs.FiltroDialogReingresos;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.ui.AlertDialog;
import com.galsalia.oficinavirtual.utils.Utils;
import com.galsalia.oficinavirtual.utils.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

public class ContratosActivity extends BaseActivity {
	private Toolbar toolbar;
	private TabLayout tabLayout;
	private ViewPager viewPager;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contratos_activity);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ico_back));
		setSupportActionBar(toolbar);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(getResources().getString(R.string.contratos_reingresos));
		tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
		viewPager = (android.support.v4.view.ViewPager) findViewById(R.id.viewpager);
		setupViewPager(viewPager);
		tabLayout = (TabLayout) findViewById(R.id.mtab_layout);
		tabLayout.setupWithViewPager(viewPager);
	}

	/**
	 * Contract data is loaded here, before the fragment has a view, so setList only stores it and
	 * onCreateView later builds the adapter from it; the re-entries fragment needs no data from
	 * this method.
	 */
	private void setupViewPager(ViewPager viewPager) {
		ContratosSectorFragment fragmentContratos = new ContratosSectorFragment();
		ReingresosFragment fragmentReingresos = new ReingresosFragment();
		ContratosDao contratosDao = new ContratosDao(ContratosActivity.this);
		fragmentContratos.setList(contratosDao.getLista(SessionBean.getInstance().getUid()));
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
		adapter.addFragment(fragmentContratos, getResources().getString(R.string.contratos));
		adapter.addFragment(fragmentReingresos, getResources().getString(R.string.reingresos));
		viewPager.setAdapter(adapter);
	}

	/**
	 * Lists contracts, shows their count and total sale amount, and opens the documents screen for
	 * a tapped contract when editing is allowed.
	 */
	public static class ContratosSectorFragment extends Fragment implements SearchView.OnQueryTextListener {
		private ContratosAdapter adapter;
		private View vistaBanner1;
		private View vistaBanner2;
		private boolean bannerActual = false;

		private RecyclerView recyclerView;

		private List<Contratos> list;

		/**
		 * Before onCreateView the adapter is null and the list is only kept; afterwards the new
		 * list is also pushed into the adapter.
		 */
		public void setList(List<Contratos> list) {
			this.list = list;
			if (adapter != null)
				adapter.setContracts(this.list);
		}

		@Override public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without this call the fragment's onCreateOptionsMenu is never invoked and the search
			// item would not appear.
			setHasOptionsMenu(true);
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);

			// 100 is the request code used when opening the documents screen, so on return the
			// list is reloaded from the database to pick up changes.
			if (requestCode == 100) {
				ContratosDao contratosDao = new ContratosDao(getActivity());
				setList(contratosDao.getLista(SessionBean.getInstance().getUid()));
			}
		}

		/**
		 * Shown when a tapped contract cannot be opened: edition mode is off and the contract is
		 * not complete.
		 */
		public void mostrarNPermiso() {
			final AlertDialog dialog = new AlertDialog(getActivity());
			dialog.setMensaje(getString(R.string.modo_edicion_activo));
			dialog.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}

		@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.recyclerview_contratos, container, false);
			recyclerView = (RecyclerView) view.findViewById(R.id.scrollableview);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerView.setHasFixedSize(true);
			// list may still be null if setList was never called; the count text below handles
			// that case by showing "0".
			adapter = new ContratosAdapter(SessionBean.getInstance().getContext(), list);
			AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
			recyclerView.setAdapter(new ScaleInAnimationAdapter(alphaAdapter));
			adapter.setOnItemClickListener(new ContratosAdapter.OnItemClickListener() {
				@Override public void onItemClick(View view, Contratos contratos) {
					boolean completo = false;

					// completo becomes true only when both photos exist and neither is synced; for
					// example, an unsynced INE photo with no address photo leaves it false.
					if ((contratos.getFotoINE() != null || contratos.getFotoDomicilio() != null) && (!contratos.isFotoINESinc() || !contratos.isFotoDomicilioSinc())) {

						if (contratos.getFotoINE() != null && !contratos.isFotoINESinc() && contratos.getFotoDomicilio() != null && !contratos.isFotoDomicilioSinc())
							completo = true;

					}

					// The documents screen opens in edition mode for any contract, and outside it
					// only for a complete contract.
					if (FullerPreferencesSingleton.getInstance(SessionBean.getInstance().getContext()).isInEditionMode() || completo) {
						Intent i = new Intent(getActivity(), ContratosDocumentosActivity.class);
						// Starts on page 1 only when the INE photo exists and the address photo
						// does not; every other combination starts on page 0.
						i.putExtra("current_position", contratos.getFotoINE() != null && contratos.getFotoDomicilio() == null ? 1 : 0);
						i.putExtra("contratos", contratos.toJSON());
						startActivityForResult(i, 100);
					}
					else {
						mostrarNPermiso();
					}

				}
			});

			// The two banners share one spot, and the listener below alternates them: the first
			// flip plays on banner 1 after five seconds, and each end schedules the next flip on
			// the other banner.
			vistaBanner1 = view.findViewById(R.id.banner_scroll);
			vistaBanner2 = view.findViewById(R.id.banner_scroll2);

			// Animacion
			YoYo.with(Techniques.FlipOutX).duration(500).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
				@Override public void onAnimationStart(Animator animation) {
					if (bannerActual) {
						vistaBanner1.setVisibility(View.GONE);
						vistaBanner2.setVisibility(View.VISIBLE);
					}
					else {
						vistaBanner1.setVisibility(View.VISIBLE);
						vistaBanner2.setVisibility(View.GONE);
					}

				}

				// Stops the chain once the fragment view is gone, so no further flips are
				// scheduled on detached views.
				@Override public void onAnimationEnd(Animator animation) {
					if (getView() == null) return;
					// Trace: bannerActual false, banner 1 flips out; here it becomes true, banner
					// 1 is hidden, and the next flip targets banner 2, which onAnimationStart
					// makes visible.
					bannerActual = !bannerActual;
					if (bannerActual)
						vistaBanner1.setVisibility(View.GONE);
					else
						vistaBanner2.setVisibility(View.GONE);

					// Reuses this same listener, so the alternation repeats for as long as the
					// view exists.
					YoYo.with(Techniques.FlipOutX).duration(500).delay(5000).interpolate(new AccelerateDecelerateInterpolator()).withListener(this).playOn(bannerActual ? vistaBanner2 : vistaBanner1);
				}

				@Override public void onAnimationCancel(Animator animation) {

				}

				@Override public void onAnimationRepeat(Animator animation) {
					System.out.println("Repeat animation");
				}
			}).delay(5000).playOn(vistaBanner1);

			recyclerView.setItemAnimator(new DefaultItemAnimator());

			TextView txtContratos = (TextView) view.findViewById(R.id.txt_total_contratos);
			txtContratos.setText(list != null ? String.valueOf(list.size()) : "0");

			ContratosDao contratosDao = new ContratosDao(SessionBean.getInstance().getContext());
			TextView txtTotalFullerettes = (TextView) view.findViewById(R.id.txt_total_fullerettes_contratos);
			txtTotalFullerettes.setText(("Importe de contratos "));

			TextView txtTotalEntregado = (TextView) view.findViewById(R.id.textView2);
			// Shows the DAO's sale total for the current user, formatted by Utils.convertMoney and
			// prefixed with a dollar sign.
			txtTotalEntregado.setText("$" + Utils.convertMoney(contratosDao.totalVenta(SessionBean.getInstance().getUid())));

			return view;
		}

		@Override public boolean onQueryTextChange(String newText) {
			try {
				// Any exception while filtering, such as a null list, is swallowed, and the
				// adapter keeps the rows it already shows.
				List<Contratos> filteredModelList = filter(list, newText);
				adapter.setFilter(filteredModelList);
			} catch (Exception e) {

			}
			return true;
		}

		@Override public boolean onQueryTextSubmit(String query) {
			// Returning false leaves submit handling to the SearchView; filtering already happens
			// on each text change.
			return false;
		}

		private List<Contratos> filter(List<Contratos> models, String query) {
			// Matching is a case-insensitive substring test on "nombre apellidoPaterno
			// apellidoMaterno", so an empty query keeps every contract.
			query = query.toLowerCase();
			final List<Contratos> filteredModelList = new ArrayList<>();
			for (Contratos model : models) {
				String n = model.getNombre() + " " + model.getApellidoPaterno() + " " + model.getApellidoMaterno();
				final String text = n.toLowerCase();
				if (text.contains(query)) {
					filteredModelList.add(model);
				}
			}
			return filteredModelList;
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			inflater.inflate(R.menu.menu_search, menu);

			// Each fragment registers itself as the listener of its own inflated search view, so
			// queries filter only that fragment's list.
			final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
			searchView.setOnQueryTextListener(this);

			super.onCreateOptionsMenu(menu, inflater);
		}
	}

	/**
	 * Lists re-entry orders for the current user, lets the user re-sort them through a filter
	 * dialog, and opens a detail screen for a tapped row.
	 */
	public static class ReingresosFragment extends Fragment implements SearchView.OnQueryTextListener {

		private RecyclerView recyclerView;
		private ReingresosAdapter adapter;
		private List<Pedido> list;
		private PedidosDao pedidosDao;

		private FloatingActionButton fab;
		private View vistaBanner1;
		private View vistaBanner2;
		private boolean bannerActual = false;
		private String ordenFiltro;
		private boolean ordenAsc;

		public ReingresosFragment() {
			// The adapter, list and DAO are created here, before any view exists, so populateList
			// can run and update the adapter at any point afterwards.
			this.adapter = new ReingresosAdapter(SessionBean.getInstance().getContext());
			this.list = new ArrayList<>();
			this.pedidosDao = new PedidosDao(SessionBean.getInstance().getContext());

		}

		@Override public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setHasOptionsMenu(true);
		}

		@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.recyclerview_reingresos, container, false);
			recyclerView = (RecyclerView) view.findViewById(R.id.scrollableview);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity().getBaseContext());
			recyclerView.setLayoutManager(linearLayoutManager);
			recyclerView.setHasFixedSize(true);
			final AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapter);
			final ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
			recyclerView.setAdapter(scaleAdapter);
			adapter.setOnItemClickListener(new ReingresosAdapter.OnItemClickListener() {
				@Override public void onItemClick(View view, int position) {
					Intent i = new Intent(getActivity(), DetalleFulleretteBajaActivity.class);
					// Reads the tapped row from the adapter's own list and passes its fullerette
					// number as a string under "no_fullerette".
					i.putExtra("no_fullerette", String.valueOf(adapter.getFullerettes().get(position).getNumeroFullerette()));
					startActivity(i);
				}
			});

			vistaBanner1 = view.findViewById(R.id.banner_scroll);
			vistaBanner2 = view.findViewById(R.id.banner_scroll2);

			// Animacion
			YoYo.with(Techniques.FlipOutX).duration(500).interpolate(new AccelerateDecelerateInterpolator()).withListener(new Animator.AnimatorListener() {
				@Override public void onAnimationStart(Animator animation) {
					if (bannerActual) {
						vistaBanner1.setVisibility(View.GONE);
						vistaBanner2.setVisibility(View.VISIBLE);
					}
					else {
						vistaBanner1.setVisibility(View.VISIBLE);
						vistaBanner2.setVisibility(View.GONE);
					}

				}

				@Override public void onAnimationEnd(Animator animation) {
					if (getView() == null) return;
					bannerActual = !bannerActual;
					if (bannerActual)
						vistaBanner1.setVisibility(View.GONE);
					else
						vistaBanner2.setVisibility(View.GONE);

					YoYo.with(Techniques.FlipOutX).duration(500).delay(5000).interpolate(new AccelerateDecelerateInterpolator()).withListener(this).playOn(bannerActual ? vistaBanner2 : vistaBanner1);
				}

				@Override public void onAnimationCancel(Animator animation) {

				}

				@Override public void onAnimationRepeat(Animator animation) {
					System.out.println("Repeat animation");
				}
			}).delay(5000).playOn(vistaBanner1);

			recyclerView.setItemAnimator(new DefaultItemAnimator());

			fab = (FloatingActionButton) view.findViewById(R.id.fab);
			fab.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(final View v) {
					muestraFiltros();
				}
			});

			// Each time the view is created, the list is reloaded sorted by name in ascending
			// order.
			populateList("nombre", true);

			TextView txtTotalFullerettes = (TextView) view.findViewById(R.id.txt_total_fullerettes);
			// The count is read after populateList has filled the list.
			txtTotalFullerettes.setText("" + list.size());
			return view;
		}

		public void populateList(String orden, boolean asc) {
			// The current order is kept so the filter dialog can open with the active sort
			// preselected.
			this.ordenFiltro = orden;
			this.ordenAsc = asc;
			this.list.clear();
			// This list is the full copy that search filtering starts from; the adapter gets its
			// own freshly queried list below.
			this.list.addAll(pedidosDao.getListaReingresos(SessionBean.getInstance().getUid(), orden, asc, false));
			if (adapter != null) {
				this.adapter.setFullerettes(pedidosDao.getListaReingresos(SessionBean.getInstance().getUid(), orden, asc, false));
			}
		}

		public void muestraFiltros() {
			FiltroDialogReingresos dialog = new FiltroDialogReingresos(getContext(), ordenFiltro, ordenAsc);
			dialog.setCancelable(true);
			dialog.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Eight buttons map onto four sort fields, each ascending or descending; any
					// other view id changes nothing.
					switch (v.getId()) {
						case R.id.filter_no_full_asc:
							ReingresosFragment.this.populateList("numeroFullerette", true);
							break;
						case R.id.filter_no_full_desc:
							ReingresosFragment.this.populateList("numeroFullerette", false);
							break;
						case R.id.filter_nom_full_asc:
							ReingresosFragment.this.populateList("nombre", true);
							break;
						case R.id.filter_nom_full_desc:
							ReingresosFragment.this.populateList("nombre", false);
							break;
						case R.id.filter_ult_camp_asc:
							ReingresosFragment.this.populateList("camUltimoPedido", true);
							break;
						case R.id.filter_ult_camp_desc:
							ReingresosFragment.this.populateList("camUltimoPedido", false);
							break;
						case R.id.filter_monto_camp_asc:
							ReingresosFragment.this.populateList("totalCuadernillo", true);
							break;
						case R.id.filter_monto_camp_desc:
							ReingresosFragment.this.populateList("totalCuadernillo", false);
							break;
						default:
							break;
					}
				}
			});
			dialog.show();
		}

		@Override public boolean onQueryTextChange(String newText) {
			try {
				// As in the contracts tab, filtering errors are swallowed and the current rows
				// stay on screen.
				List<Pedido> filteredModelList = filter(list, newText);
				adapter.setFilter(filteredModelList);
			} catch (Exception e) {

			}
			return true;
		}

		@Override public boolean onQueryTextSubmit(String query) {
			return false;
		}

		private List<Pedido> filter(List<Pedido> models, String query) {
			query = query.toLowerCase();
			final List<Pedido> filteredModelList = new ArrayList<>();
			for (Pedido model : models) {
				// Unlike the contracts filter, only the name field is matched, still as a
				// case-insensitive substring.
				final String text = model.getNombre().toLowerCase();
				if (text.contains(query)) {
					filteredModelList.add(model);
				}
			}
			return filteredModelList;
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			inflater.inflate(R.menu.menu_search, menu);

			final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
			searchView.setOnQueryTextListener(this);

			super.onCreateOptionsMenu(menu, inflater);
		}
	}
}
