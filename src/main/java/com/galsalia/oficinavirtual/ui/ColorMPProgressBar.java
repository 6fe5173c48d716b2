/*
 * Builds a horizontal row with a title on the left and, beside it, a 0–100 horizontal progress bar
 * with amount labels laid over its left and right edges. init reads optional XML attributes,
 * creates every child view and animates the bar at once to section/total as a percentage. Callers
 * can then call the setters and calcularAnimacion to replay the animation with the current values.
 * setEtiqueta only stores the prefix, so it must come before the amount setters for the prefix to
 * show. In edit mode the constructors skip init, so the child view fields stay null.
 */
package com.galsalia.oficinavirtual.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsalia.oficinavirtual.R;
import com.galsalia.oficinavirtual.SessionBean;
import com.galsalia.oficinavirtual.utils.Utils;

public class ColorMPProgressBar extends LinearLayout {

    /**
     * Progress drawable for the bar; attribute index 1 can replace it with another resource id.
     */
    private int mcolor = R.drawable.progress_bar_azul1;
    /**
     * monto_total is the divisor for the percentage; when it is zero it is overwritten with 1
     * before dividing, and the field keeps that 1.
     */
    private double monto_total = 0, monto_seccion = 0;
    private String etiqueta = "", titulo = "";
    /**
     * textView holds the title, textVal1 the section amount at the bar's left, and textVal2 the
     * total at the bar's right edge; textVal3 sits at the parent's right and marks where the bar
     * ends.
     */
    private TextView textVal1,textVal2, textView, textVal3;
    private ProgressBar progressbar;

    public ColorMPProgressBar(final Context context) {
        super(context);
        if (!isInEditMode()) {
            init(context, null);
        }
    }

    public ColorMPProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            init(context, attrs);
        }
    }

    /**
     * Animates the bar from 0 to the truncated percentage over one second; for example, section 30
     * and total 120 give 25, and section 0.5 with total 0 becomes 0.5*100/1 = 50.
     */
    public void calcularAnimacion() {
        if (monto_total == 0){
            monto_total = 1;
        }
        textView.setText(titulo);
        double d_progress = (monto_seccion * 100) / monto_total;
        // At 50 or below the total label turns black; above 50 it keeps the color it already had.
        if(d_progress <= 50) textVal2.setTextColor(getResources().getColor(R.color.negro));
        textView.setTextColor(getResources().getColor(R.color.negro));
        ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressbar, "progress", 0, (int)d_progress);
        progressAnimator.setDuration(1000);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.start();
        invalidate();
    }

    public void setMonto_total(double monto_total) {
        this.monto_total = monto_total;
        // A "$" prefix, in any case, picks money formatting; any other prefix picks integer
        // formatting.
        if(etiqueta.equalsIgnoreCase("$")) textVal2.setText(etiqueta + Utils.convertMoney(monto_total));
        else textVal2.setText(etiqueta + Utils.convertInt(monto_total));
        invalidate();
    }

    public void setMonto_seccion(double monto_seccion) {
        this.monto_seccion = monto_seccion;
        if(etiqueta.equalsIgnoreCase("$")) textVal1.setText(etiqueta + Utils.convertMoney(monto_seccion));
        else textVal1.setText(etiqueta + Utils.convertInt(monto_seccion));
        invalidate();
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
        textView.setText(this.titulo);
        invalidate();
    }

    public void setEtiqueta(String etiqueta) {
        this.etiqueta = etiqueta;
    }

    private void init(final Context context, AttributeSet attrs) {
        if(attrs != null) {
            // The indices are positions in the MProgressBar styleable: 0 prefix, 1 drawable, 2
            // total, 3 section, 4 title; amounts are read as ints, and an exception stops the
            // reads that follow it.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MProgressBar);
            try {
                if (a.hasValue(1)) {
                    mcolor = a.getResourceId(1, R.drawable.progress_bar_azul1);
                }
                if (a.hasValue(4)) {
                    titulo = a.getString(4);
                }
                if (a.hasValue(2)) {
                    monto_total = a.getInt(2,0);
                }
                if (a.hasValue(3)) {
                    monto_seccion = a.getInt(3,0);
                }
                if (a.hasValue(0)) {
                    etiqueta = a.getString(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0,0,20,0);

        textView = new TextView(context);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.LEFT);
        // Minimum title width in pixels: 110 when the session flag marks a mobile device,
        // otherwise 120, so rows line up.
        final int textwidth = SessionBean.getInstance().getIsMobile() ? 110 : 120;
        textView.setMinWidth(textwidth);
        textView.setTextAppearance(context, R.style.TextApp);
        textView.setTextColor(getResources().getColor(R.color.black));
        textView.setText(titulo);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setGravity(Gravity.CENTER);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams paramsRel = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Bar height is 55 pixels in portrait and 35 otherwise.
        RelativeLayout.LayoutParams paramsRel1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, SessionBean.getInstance().isPortrait() ? 55 : 35);
        RelativeLayout.LayoutParams paramsRel2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams paramsRel3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        paramsRel.setMargins(8,0,0,0);
        paramsRel.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        textVal1 = new TextView(context);
        textVal1.setLayoutParams(paramsRel);
        textVal1.setTextAppearance(context,R.style.TextApp);
        textVal1.setTextColor(getResources().getColor(R.color.gris1));
        // Here the section always gets money formatting, whatever the prefix; setMonto_seccion
        // formats it again based on the prefix.
        textVal1.setText(etiqueta + Utils.convertMoney(monto_seccion));

        paramsRel3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        paramsRel3.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        paramsRel3.setMargins(8,0,8,0);
        textVal3 = new TextView(context);
        textVal3.setLayoutParams(paramsRel3);
        // RelativeLayout rules refer to views by id, so textVal3 needs one before the bar's
        // LEFT_OF rule is built.
        textVal3.setId(android.R.id.text1);
        textVal3.setTextAppearance(context, R.style.TextApp);
        textVal3.setTextColor(getResources().getColor(R.color.negro));

        paramsRel1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The bar stretches from the parent's left edge up to the left side of textVal3.
        paramsRel1.addRule(RelativeLayout.LEFT_OF, textVal3.getId());

        progressbar  = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressbar.setId(android.R.id.content);
        progressbar.setLayoutParams(paramsRel1);
        progressbar.setIndeterminate(false);
        progressbar.setProgressDrawable(getResources().getDrawable(mcolor));
        progressbar.setMinimumHeight(48);

        progressbar.setMax(100);


        paramsRel2.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The total label lines up with the bar's right edge; this depends on the bar's id set
        // above.
        paramsRel2.addRule(RelativeLayout.ALIGN_RIGHT, progressbar.getId());
        paramsRel2.setMargins(0,0,8,0);
        textVal2 = new TextView(context);
        textVal2.setLayoutParams(paramsRel2);
        textVal2.setTextAppearance(context,R.style.TextApp);
        textVal2.setTextColor(getResources().getColor(R.color.gris1));
        // Until setMonto_total is called, the total shows as plain double text, so 150 appears as
        // "150.0".
        textVal2.setText(etiqueta + monto_total);

        try{
            // Avoids dividing by zero; as in calcularAnimacion, the field itself becomes 1.
            if (monto_total == 0) monto_total = 1;

            double d_progress = (monto_seccion * 100) / monto_total;

            ObjectAnimator progressAnimator = ObjectAnimator.ofInt(progressbar, "progress", 0, (int)d_progress);
            progressAnimator.setDuration(1000);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.start();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The bar is added first because RelativeLayout draws children in order, which puts the
        // labels on top of it.
        relativeLayout.addView(progressbar);
        relativeLayout.addView(textVal1);
        relativeLayout.addView(textVal2);
        relativeLayout.addView(textVal3);
        addView(textView);
        addView(relativeLayout);
    }

}
