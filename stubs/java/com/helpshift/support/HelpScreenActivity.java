// Stand-in for the Helpshift SDK's help screen (customer support service): shows which screen
// was asked for and, for a FAQ, its id.
package com.helpshift.support;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class HelpScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        String faqId = getIntent().getStringExtra("faqId");
        text.setText(getIntent().getStringExtra("screen") + (faqId != null ? " " + faqId : ""));
        setContentView(text);
    }
}
