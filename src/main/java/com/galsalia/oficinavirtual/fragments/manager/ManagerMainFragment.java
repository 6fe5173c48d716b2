/*
 * Builds the manager's start dashboard from the coordinator in session and from dashboard rows
 * that ManagerDashboardDao looks up by user id and key name. onViewCreated fills the header texts
 * and four progress bars for the current campaign. It also fills three donut charts and their
 * totals for the previous campaign, then drops the profile card in with a bounce animation. Taps
 * on the card and bars are passed to the hosting activity through Callback, which onAttach
 * requires and onDetach clears. mCoordinator must be set in onViewCreated before
 * setCoordinatorProfilePicture reads it.
 */
package com.galsalia.oficinavirtual.fragments.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.nineoldandroids.animation.Animator;
import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.dao.Coordinadora;
import com.galsalia.oficinavirtual.dao.ManagerDashboard;
import com.galsalia.oficinavirtual.dao.impl.CandidatasDao;
import com.galsalia.oficinavirtual.dao.impl.ContratosDao;
import com.galsalia.oficinavirtual.dao.impl.DireccionFulleretteDao;
import com.galsalia.oficinavirtual.dao.impl.FullerettesDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerDashboardDao;
import com.galsalia.oficinavirtual.dao.impl.ManagerZonaDao;
import com.galsalia.oficinavirtual.dao.impl.PedidoStencilDao;
import com.galsalia.oficinavirtual.dao.impl.PedidosDao;
import com.galsalia.oficinavirtual.dao.impl.StencilResumenDao;
import com.galsalia.oficinavirtual.dao.impl.TransaccionesPendientesDao;
import com.galsalia.oficinavirtual.ui.DonutChart2;
import com.galsalia.oficinavirtual.ui.MProgressBar;
import com.galsalia.oficinavirtual.utils.AnalyticsUtil;
import com.galsalia.oficinavirtual.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class ManagerMainFragment extends Fragment implements View.OnClickListener {
	/**
	 * Duration of the profile card's bounce-in, in milliseconds as YoYo's duration takes it; the
	 * delay below is likewise in milliseconds.
	 */
	private static final int BOUNCE_ANIMATION_DURATION = 1500;
	private static final int BOUNCE_ANIMATION_DELAY = 50;
	/**
	 * Holds the hosting activity from onAttach until onDetach and is null outside that span, so
	 * every use in onClick checks it first.
	 */
	private Callback mCallback;
	private ContratosDao mDAOContratos;
	private Coordinadora mCoordinator;
	private PedidosDao mDAOPedidos;
	private FullerettesDao mDAOFullerettes;
	private PedidoStencilDao mDAOPedidosStencil;
	private CandidatasDao mDAOCandidatas;
	private StencilResumenDao mDAOResumenStencil;
	private TransaccionesPendientesDao mDAOTransaccionesPendientes;
	private DireccionFulleretteDao mDAODireccionesFullerettes;
	private ManagerDashboardDao managerDashboardDao;
	private ManagerZonaDao managerZonaDao;


	/**
	 * Navigation targets the host activity must provide; onClick in this class calls
	 * goToMyProfile, goToSales and goToStencil.
	 */
	public interface Callback {
		void goToMyProfile();

		void goToDashboard();

		void goToSales();

		void goToStencil();
	}

	public static ManagerMainFragment newInstance() {

		return new ManagerMainFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag onCreateOptionsMenu is never called for this fragment.
		setHasOptionsMenu(true);
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails at attach time with a message naming the activity, rather than at the first tap.
		try {
			mCallback = (Callback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException("Activity " + activity.getClass().getSimpleName() + " must implement " +
					Callback.class.getSimpleName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dashboard_manager_layout, container, false);
	}

	@Override
	public void onViewCreated(View rootView, Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		// The DAOs are built with the session's context, not the fragment's; only the PedidosDao
		// created for the orders bar further down uses the activity.
		final SessionBean sessionBean = SessionBean.getInstance();
		Context context = sessionBean.getContext();
		mDAOPedidos = new PedidosDao(context);
		mDAOContratos = new ContratosDao(context);
		mDAOResumenStencil = new StencilResumenDao(context);
		mDAOFullerettes = new FullerettesDao(context);
		mDAOCandidatas = new CandidatasDao(context);
		mDAOPedidosStencil = new PedidoStencilDao(context);
		mDAOTransaccionesPendientes = new TransaccionesPendientesDao(context);
		mDAODireccionesFullerettes = new DireccionFulleretteDao(context);
		managerDashboardDao = new ManagerDashboardDao(context);
		managerZonaDao = new ManagerZonaDao(context);
		// Requires a coordinator in session: it is dereferenced right away by
		// setCoordinatorProfilePicture and the header texts, and a null one would throw
		// NullPointerException.
		mCoordinator = sessionBean.getCoordinadoraInSession();
		TextView txt_nombre_fullerette = (TextView) rootView.findViewById(R.id.txt_nombre_coordinadora);
		TextView txt_campana_coord = (TextView) rootView.findViewById(R.id.txt_campana_coord);
		TextView txt_plan_campana = (TextView) rootView.findViewById(R.id.txt_plan_campana);
		final TextView txt_zona_cord = (TextView) rootView.findViewById(R.id.txt_zona_cord);
		TextView txt_titulo_campana_anterior = (TextView) rootView.findViewById(R.id.txt_titulo_campana_anterior);
		TextView txt_total_fullerettes_cerrada = (TextView) rootView.findViewById(R.id.txt_total_fullerettes_cerrada);
		TextView txt_total_pedidos_cerrada = (TextView) rootView.findViewById(R.id.txt_total_pedidos_cerrada);
		TextView txt_total_ventas_cerrada = (TextView) rootView.findViewById(R.id.txt_total_ventas_cerrada);
		TextView txt_total_venta = (TextView) rootView.findViewById(R.id.txt_total_venta);
		TextView txt_nivel = (TextView) rootView.findViewById(R.id.txt_nivel);
		TextView valor_zona = (TextView) rootView.findViewById(R.id.valor_zona);
		TextView txt_ultima_sincronizacion = (TextView) rootView.findViewById(R.id.txt_ultima_sincronizacion);
		MProgressBar progressBarVenta = (MProgressBar) rootView.findViewById(R.id.progress_venta);
		MProgressBar progressBarPedidos = (MProgressBar) rootView.findViewById(R.id.progress_pedidos);
		MProgressBar progressBarContratos = (MProgressBar) rootView.findViewById(R.id.progress_contratos);
		MProgressBar progressBarStencil = (MProgressBar) rootView.findViewById(R.id.progress_stencil);
		DonutChart2 totalFullerettes = (DonutChart2) rootView.findViewById(R.id.donutChart);
		DonutChart2 totalPedidos = (DonutChart2) rootView.findViewById(R.id.donutChart2);
		DonutChart2 totalVenta = (DonutChart2) rootView.findViewById(R.id.donutChart3);
		final CardView cardView = (CardView) rootView.findViewById(R.id.cardview_principal1);
		final CircleImageView cooridatorImageView = (CircleImageView) rootView.findViewById(R.id.img_perfil);

		setCoordinatorProfilePicture(cooridatorImageView);

		// Concatenating with "" turns the value into text, so a null role or district shows as
		// "null" instead of throwing.
		txt_nivel.setText("" + mCoordinator.getRol());
		valor_zona.setText("" + mCoordinator.getNombreDistrito());
		txt_plan_campana.setText("Plan de campaña " + SessionBean.getInstance().getCampanaActual());
		txt_nombre_fullerette.setText(Utils.capitalizeString(mCoordinator.getFullName()));
		txt_campana_coord.setText(Integer.toString(sessionBean.getCampanaActual()));
		txt_ultima_sincronizacion.setText(sessionBean.getManagerSyncDate(sessionBean.getUid()));

		// Only the sales bar gets "$"; the other three get an empty string.
		progressBarVenta.setEtiqueta("$");
		progressBarVenta.setTitulo(getString(R.string.ventas));
		progressBarPedidos.setEtiqueta("");
		progressBarPedidos.setTitulo(getString(R.string.pedidos));
		progressBarContratos.setEtiqueta("");
		progressBarContratos.setTitulo(getString(R.string.contratos));
		progressBarStencil.setEtiqueta("");
		progressBarStencil.setTitulo(getString(R.string.stencil));
		// All four bars share this fragment's onClick, which tells them apart by view id.
		progressBarVenta.setOnClickListener(this);
		progressBarPedidos.setOnClickListener(this);
		progressBarContratos.setOnClickListener(this);
		progressBarStencil.setOnClickListener(this);

		// Each lookup takes the user id, a key name and a number; a null result makes the matching
		// block below skip that widget and leave it at its layout state.
		ManagerDashboard planVenta = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "planVenta", 1);
		ManagerDashboard resultadoVenta = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "Venta:", 3);

		ManagerDashboard planPedidos = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "planPedidos", 1);
		ManagerDashboard resultadoPedidosNo = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "ped_Normales", 1);
		ManagerDashboard resultadoPedidosEs = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "ped_Escolares", 2);
		ManagerDashboard planContratos = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "planContratos", 1);
		ManagerDashboard resultadoContratosNo = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cont_Normales", 1);
		ManagerDashboard resultadoContratosEs = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cont_Escolares", 2);
		ManagerDashboard planStencil = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "planStencil", 1);
		ManagerDashboard resultadoStencil = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "totalFullerettes", 1);

		ManagerDashboard cerradaVentaResultados = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cerradaVentaResultados", 1);
		ManagerDashboard cerradaVentaPlan = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cerradaVentaPlan", 1);
		ManagerDashboard cerradaPedidosResultados = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cerradaPedidosResultados", 1);
		ManagerDashboard cerradaPedidosPlan = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cerradaPedidosPlan", 1);
		ManagerDashboard cerradaStencilResultados = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cerradaStencilResultados", 1);
		ManagerDashboard cerradaStencilPlan = managerDashboardDao.getManagerDashboard(SessionBean.getInstance().getUid(), "cerradaStencilPlan", 1);
		// The zone value is only the count of entries in the manager's zone list.
		txt_zona_cord.setText("" + managerZonaDao.getLista(SessionBean.getInstance().getUid()).size());

		// The result amount has "$" and thousands commas stripped before parsing, for example
		// "$1,234.50" becomes 1234.5; the plan amount only has commas stripped. A parse failure
		// here is not caught and leaves onViewCreated.
		if (planVenta != null && resultadoVenta != null) {
			progressBarVenta.setMonto_seccion(Double.parseDouble(resultadoVenta.getAmount().replace("$", "").replaceAll(",", "")));
			progressBarVenta.setMonto_total(Double.parseDouble(planVenta.getAmount().replaceAll(",", "")));
			progressBarVenta.calcularAnimacion();
		}
		// The guard checks only the sales rows, so a null cerradaPedidosResultados throws
		// NullPointerException inside the try; the catch then skips both the average text and the
		// donut.
		if (cerradaVentaResultados != null && cerradaVentaPlan != null) {
			try {
				int pedidos = cerradaPedidosResultados.getUnits();
				if (pedidos <= 0) {
					pedidos = 1;
				}

				// Average sale per order, with the order count raised to 1 when zero or negative
				// to avoid dividing by zero; "$12,000" over 40 orders gives 300.
				double porcentaje = Double.parseDouble(cerradaVentaResultados.getAmount().replace("$", "").replaceAll(",", "")) / pedidos;
				txt_total_ventas_cerrada.setText("$" + Utils.convertMoney(porcentaje));

				double ventasIdeal = Double.parseDouble(cerradaVentaPlan.getAmount());

				if (ventasIdeal <= 0) {
					ventasIdeal = 1;
				}
				// Percent of plan, truncated by the int cast; 12000 against a plan of 15000 gives
				// 80.
				int porcentajeG = (int) ((Double.parseDouble(cerradaVentaResultados.getAmount().replace("$", "").replaceAll(",", "")) * 100) / ventasIdeal);
				totalVenta.setProgreso(porcentajeG);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			// This runs outside the null guard, so a missing row throws here; the catch only logs
			// it and the text keeps its layout value.
			txt_total_venta.setText("$" + Utils.convertMoney(Double.parseDouble(cerradaVentaResultados.getAmount().replace("$", "").replaceAll(",", ""))));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The three rows only gate this block. The bar's value is the number of orders PedidosDao
		// lists for this user with the flag true, and the plan row supplies the total.
		if (planPedidos != null && resultadoPedidosEs != null && resultadoPedidosNo != null) {
			PedidosDao pedidosDao = new PedidosDao(getActivity());
			// String.valueOf followed by parseDouble just widens the int count to double.
			progressBarPedidos.setMonto_seccion(Double.parseDouble(String.valueOf(pedidosDao.getListaPedidos(SessionBean.getInstance().getUid(), true).size())));
			progressBarPedidos.setMonto_total(Double.parseDouble(String.valueOf((planPedidos.getUnits()))));
			progressBarPedidos.calcularAnimacion();
		}
		if (cerradaPedidosResultados != null && cerradaPedidosPlan != null) {
			int pedidos = cerradaPedidosPlan.getUnits();
			if (pedidos <= 0) {
				pedidos = 1;
			}
			// Integer percent with the plan floored at 1; 45 orders against a plan of 60 gives
			// 4500 / 60 = 75.
			int porcentaje = (cerradaPedidosResultados.getUnits() * 100) / pedidos;

			totalPedidos.setProgreso(porcentaje);
			txt_total_pedidos_cerrada.setText(cerradaPedidosResultados.getUnits() + " Pedidos");
		}

		if (planContratos != null && resultadoContratosEs != null && resultadoContratosNo != null) {
			// Contracts achieved are the records of both dashboard rows added together, for
			// example 3 + 7 = 10, measured against the plan's units.
			progressBarContratos.setMonto_seccion(Double.parseDouble(String.valueOf(resultadoContratosEs.getRecords() + resultadoContratosNo.getRecords())));
			progressBarContratos.setMonto_total(Double.parseDouble(String.valueOf(planContratos.getUnits())));
			progressBarContratos.calcularAnimacion();
		}

		if (planStencil != null && resultadoStencil != null) {
			progressBarStencil.setMonto_total(Double.parseDouble(String.valueOf((planStencil.getUnits()))));
			// The stencil bar's value comes from the "totalFullerettes" row's units.
			progressBarStencil.setMonto_seccion(Double.parseDouble(String.valueOf((resultadoStencil.getUnits()))));
			progressBarStencil.calcularAnimacion();
		}


		if (cerradaStencilResultados != null && cerradaStencilPlan != null) {
			// The previous-campaign title is set only when both stencil rows exist.
			txt_titulo_campana_anterior.setText("Resultados de campaña " + SessionBean.getInstance().getCampanaAnterior());
			int ideal = cerradaStencilPlan.getUnits();
			if (ideal <= 0) {
				ideal = 1;
			}
			// Same integer percent as the orders donut; 18 against an ideal of 20 gives 90.
			int totalF_KPI = (cerradaStencilResultados.getUnits() * 100) / (ideal);
			totalFullerettes.setProgreso((totalF_KPI));
			txt_total_fullerettes_cerrada.setText(cerradaStencilResultados.getUnits() + " Fullerettes");
		}


		// Tapping the card opens the profile.
		cardView.setOnClickListener(this);
		YoYo.with(Techniques.BounceInDown)
				.duration(BOUNCE_ANIMATION_DURATION)
				.delay(BOUNCE_ANIMATION_DELAY)
				.withListener(new Animator.AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
						// The card is made visible when the animation starts, so it shows as it
						// drops in.
						cardView.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationEnd(Animator animation) {

					}

					@Override
					public void onAnimationCancel(Animator animation) {

					}

					@Override
					public void onAnimationRepeat(Animator animation) {

					}
				}).playOn(cardView);
	}


	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The screen view is reported once per activity creation, after the view is set up.
		super.onActivityCreated(savedInstanceState);
		// Send screen name to analytics system:
		AnalyticsUtil.sendManagerScreenView("Dashboard");
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing first replaces whatever items the menu already holds instead of adding to them.
		menu.clear();
		inflater.inflate(R.menu.menu_actions_bar, menu);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Once detached, taps do nothing because onClick finds no callback.
		mCallback = null;
	}

	@Override
	public void onClick(View view) {
		// Sales and orders both lead to the sales screen; contracts and stencil both lead to the
		// stencil screen; any other id is ignored.
		switch (view.getId()) {
			case R.id.cardview_principal1:
				if (mCallback != null) {
					mCallback.goToMyProfile();
				}
				break;
			case R.id.progress_venta:
			case R.id.progress_pedidos:
				if (mCallback != null) {
					mCallback.goToSales();
				}
				break;
			case R.id.progress_contratos:
			case R.id.progress_stencil:
				if (mCallback != null) {
					mCallback.goToStencil();
				}
				break;
		}
	}

	/**
	 * Loads the coordinator's picture from a local file path. An empty path or a missing file
	 * leaves the view's image unchanged, and any exception or OutOfMemoryError from setting the
	 * URI is caught with nothing done, so the view keeps its current image.
	 */
	private void setCoordinatorProfilePicture(final CircleImageView circleImageView) {
		final String coordinatorProfileImage = mCoordinator.getImagen_perfil();
		if (!TextUtils.isEmpty(coordinatorProfileImage)) {
			final File file = new File(coordinatorProfileImage);
			if (file.exists()) {
				try {
					Uri uri = Uri.fromFile(file);
					circleImageView.setImageURI(uri);
				} catch (Exception | OutOfMemoryError e) {
					//TODO: Handle exceptions
				}
			}
		}
	}
}
