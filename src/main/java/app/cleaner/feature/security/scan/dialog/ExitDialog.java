/*
 * Shows a dialog that cannot be cancelled and has two buttons. Each button dismisses the dialog
 * and then reports the choice to callback, so callback must be set before either button is tapped.
 */
package app.cleaner.feature.security.scan.dialog;

import android.app.Dialog;
import android.content.Context;

import com.clean.panda99i.R;

import app.safe.ads.FinishCallback;

/**
 * Asks whether to stop the scan: continue calls onFinish(false), quit onFinish(true).
 */
public class ExitDialog extends Dialog {
    public FinishCallback callback;

    public ExitDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_exit);
        // Back presses and outside taps do nothing, so the two buttons are the only way out.
        setCancelable(false);
        findViewById(R.id.btn_continue).setOnClickListener(v -> {
            dismiss();
            callback.onFinish(false);
        });
        findViewById(R.id.btn_quit).setOnClickListener(v -> {
            dismiss();
            callback.onFinish(true);
        });
    }
}
