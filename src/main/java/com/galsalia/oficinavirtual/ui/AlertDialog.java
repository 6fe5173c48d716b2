/*
 * Shows a dialog built from the my_alert_dialog layout with an optional title, a message, an OK
 * button and a cancel button. Callers set the text, the listeners and the confirm flag through the
 * setters before the dialog is first shown, because onCreate reads those fields once to fill the
 * views; a setter call after that does not reach the views. The constructors call init so the
 * title bar is removed before any content is set. A button left without a listener just dismisses
 * the dialog.
 */
package com.galsalia.oficinavirtual.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;

public class AlertDialog extends android.app.AlertDialog {

	private View.OnClickListener onClickListener;
	private View.OnClickListener onClickListenerCancel;
	private TextView t_titulo;
	private TextView t_mensaje;

	private String mensaje;
	private String titulo;
	private CharSequence span;
	private String html;
    private boolean isConfirm = false;

	private Context mContext;

	/**
	 * This dialog is non-cancelable: init gets false, so the back key does not cancel it.
	 */
	public AlertDialog(Context context) {
		super(context);
		mContext = context;
		init(false);
	}

	public AlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		mContext = context;
		init(cancelable);
	}

	public String getMensaje() {
		return mensaje;
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
	}

	public void setSpan(CharSequence span) {
		this.span = span;
	}

	public void setHtml(String htmlText){
		this.html = htmlText;
	}


	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_alert_dialog);
		// Sets the enter and exit animation style through the window's layout attributes.
		getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		t_titulo = (TextView) findViewById(R.id.d_txt_title);
        // The cancel button stays hidden unless setIsConfirm(true) was called; it still gets a
        // listener below.
        if (!isConfirm) {
            Button cancelButton = (Button) findViewById(R.id.d_btn_cancel);
            cancelButton.setVisibility(View.GONE);
        }
		if (titulo != null) {
			t_titulo.setText(titulo);
		} else {
			t_titulo.setVisibility(View.GONE);
		}
		t_mensaje = (TextView) findViewById(R.id.d_txt_msg);
		// Only one message source is shown, checked in the order mensaje, then html, then span.
		// For example, with both mensaje and html set, the HTML is ignored. With none set, the
		// layout's own text stays.
		if (mensaje != null) {
			t_mensaje.setText(mensaje);
		} else if (html != null) {
			t_mensaje.setText(Html.fromHtml(html));
		} else if (span != null) {
			t_mensaje.setText(span);
		}
        Button confirmButton = (Button) findViewById(R.id.d_btn_ok);
        if (onClickListener != null) {
            confirmButton.setOnClickListener(onClickListener);
        } else {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        // A null or empty value keeps the button text from the layout.
        if (!TextUtils.isEmpty(mConfirmMessage)) {
            confirmButton.setText(mConfirmMessage);
        }
		if (onClickListenerCancel != null) {
			Button cancelButton = (Button) findViewById(R.id.d_btn_cancel);
			cancelButton.setOnClickListener(onClickListenerCancel);
		} else {
			Button cancelButton = (Button) findViewById(R.id.d_btn_cancel);
			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * requestWindowFeature has to run before the content view is set, which is why the
	 * constructors call this and onCreate does not.
	 */
	public void init(final boolean canceleable) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCancelable(canceleable);
	}

	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	public View.OnClickListener getOnClickListenerCancel() {
		return onClickListenerCancel;
	}

	public void setOnClickListenerCancel(View.OnClickListener onClickListenerCancel) {
		this.onClickListenerCancel = onClickListenerCancel;
	}



    public boolean isConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(boolean isConfirm) {
        this.isConfirm = isConfirm;
    }

    private String mConfirmMessage;

    public void setConfirmMessage(String value) {
        mConfirmMessage = value;
    }
}
