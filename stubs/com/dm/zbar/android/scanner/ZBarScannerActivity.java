/*
 * Stand-in for the ZBar barcode scanner activity (a camera device, not served by any registry):
 * instead of the camera it offers a text field for the code that would be read. "OK" answers
 * RESULT_OK with that text as the "SCAN_RESULT" extra; Back cancels.
 */
package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ZBarScannerActivity extends Activity {

    private static final String SCAN_RESULT = "SCAN_RESULT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText codeText = new EditText(this);
        Button okButton = new Button(this);
        okButton.setText("OK");
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, codeText.getText().toString()));
                finish();
            }
        });
        layout.addView(codeText);
        layout.addView(okButton);
        setContentView(layout);
    }
}
