/*
 * Toast subclass that shows text inside an inflated custom layout. The two text factories each
 * keep one static toast, built on first use and reused afterwards: later calls only swap text and
 * duration and reapply the background. createWithView builds a new toast on every call. show
 * first, on API level 25 only, uses reflection to replace the toast's internal handler with a
 * ToastHandler that discards exceptions thrown during dispatch.
 */
package com.pelraria.business.common.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraria.business.R;

import java.lang.reflect.Field;

public class CustomToast extends Toast {

    /**
     * Set only by the text factories; setText on a toast from createWithView or the public
     * constructor throws NullPointerException because this stays null.
     */
    private TextView textView;
    /**
     * Each cached toast keeps the context passed on its first creation, and later calls with other
     * contexts reuse it.
     */
    private static CustomToast bgToast;
    private static CustomToast ovalToast;

    public CustomToast(Context context) {
        super(context);
    }

    public static CustomToast createWithView(Context context, View toastView, int duration) {
        CustomToast customToast = new CustomToast(context);
        customToast.setView(toastView);
        customToast.setDuration(duration);
        customToast.setGravity(Gravity.CENTER, 0, 0);
        return customToast;
    }

    public static CustomToast makeBgToast(Context context, CharSequence text, int duration) {
        if (bgToast == null) {
            bgToast = new CustomToast(context);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.layout_toastwithbg, null);
            TextView textView = view.findViewById(R.id.msg);
            // Must come before setText, which writes into this TextView.
            bgToast.setTextView(textView);
            bgToast.setText(text);
            bgToast.setView(view);
            bgToast.setDuration(duration);
            bgToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            bgToast.setText(text);
            bgToast.setDuration(duration);
        }
        // Reapplied on every call, including when the cached toast is reused.
        bgToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sharp_toast_day));
        return bgToast;
    }

    private void fixToastHandler() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            try {
                // Any reflection failure, such as a missing field, is logged, and show continues
                // with the original handler.
                Field mTNField = Toast.class.getDeclaredField("mTN");
                mTNField.setAccessible(true);
                Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
                mHandlerField.setAccessible(true);

                Object mTNObject = mTNField.get(this);
                Handler handler = (Handler) mHandlerField.get(mTNObject);

                // Prevents wrapping a wrapper when a cached toast is shown repeatedly.
                if (!(handler instanceof ToastHandler)) {
                    mHandlerField.set(mTNObject, new ToastHandler(handler));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static CustomToast makeOvalToast(Context context, CharSequence text, int duration) {
        if (ovalToast == null) {
            ovalToast = new CustomToast(context);
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.layout_toast_oval, null);
            TextView textView = view.findViewById(R.id.tv_msg);
            ovalToast.setTextView(textView);
            ovalToast.setText(text);
            ovalToast.setView(view);
            ovalToast.setDuration(duration);
            ovalToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            ovalToast.setText(text);
            ovalToast.setDuration(duration);
        }
        ovalToast.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_oval_toast));
        return ovalToast;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void setText(CharSequence s) {
        textView.setText(s);
    }

    @Override
    public void show() {
        fixToastHandler();

        super.show();
    }
}
