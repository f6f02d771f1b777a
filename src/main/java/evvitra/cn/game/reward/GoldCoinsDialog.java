/*
 * Shows a dialog with a money amount in a custom layout. The amount is set once in the
 * constructor, and the confirm button only dismisses the dialog.
 */
package evvitra.cn.game.reward;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import evvitra.cn.game.R;

public final class GoldCoinsDialog extends Dialog {

    private TextView moneyView;
    private String moneyText;

    public GoldCoinsDialog(@NonNull Context context, String money) {
        super(context);
        this.moneyText = money;
        setContentView(R.layout.get_gold_coins_dialog_layout);
        this.moneyView = findViewById(R.id.evvitra_money);
        moneyView.setText(moneyText);
        // A transparent window background hides the default dialog frame, so only what the layout
        // itself draws is visible.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.make_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
