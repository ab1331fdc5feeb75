/*
 * Binds the accept button and does all its work in that one click handler.
 */
package com.zalvonia.pro.app.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalvonia.pro.app.R;
import com.zalvonia.pro.app.v3api.specs.ConstantsSpecs;

/**
 * Shown on the first launch only: accepting ends the first-launch state and opens login.
 */
public class TermsConditionPage extends AppCompatActivity {

    @BindView(R.id.accept)
    Button accept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition);
        ButterKnife.bind(this);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared before moving on, so SplashActivity sends the next launch to
                // login or home instead of back here. Closing this screen another way does not
                // clear it here.
                ConstantsSpecs.INSTANCE.disableFirstTime(TermsConditionPage.this);
                startActivity(new Intent(TermsConditionPage.this, LoginActivity.class));
                // Finishing removes the terms from the back stack, so back from login does not
                // return to them.
                finish();
            }
        });
    }
}
