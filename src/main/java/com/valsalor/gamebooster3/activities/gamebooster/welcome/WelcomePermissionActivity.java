/*
 * First-run screen that animates in a logo, a slogan and two cards, links to a privacy policy, and
 * requires auto boost to be enabled before continuing. Auto boost counts as enabled once usage
 * access is granted on devices that need it, and at once on other devices. onResume re-checks that
 * access whenever the activity returns to the foreground, for example after
 * AutoBoostSetup.requestPermission. Pressing start with auto boost checked stores SHOW_WELCOME as
 * false, finishes this activity, shows the Welcome intro through WelcomeHelper and starts the
 * foreground service; otherwise it pulses the auto boost card. If SHOW_WELCOME is already false,
 * the activity finishes right after setup.
 */
package com.valsalor.gamebooster3.activities.gamebooster.welcome;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valsalor.gamebooster3.analytics.AnalyticsTracker;
import com.valsalor.gamebooster3.manager.AutoBoostSetup;
import com.valsalor.gamebooster3.manager.prefs.PrefKeys;
import com.valsalor.gamebooster3.manager.prefs.PrefsManager;
import com.valsalor.gamebooster3.manager.service.ForegroundServiceController;
import com.mobagamebooster.R;
import com.stephentuso.welcome.WelcomeHelper;

public class WelcomePermissionActivity extends AppCompatActivity {
    private ImageView flameIcon;
    private TextView sloganText;
    private TextView appNameText;
    private TextView startNowText;
    private TextView privacyPolicyText;

    private CardView privacyCheckCard;

    private Animation welcomeAnim;
    private Animation sloganAnim;
    private Animation privacyAnim;
    private Animation autoboostAnim;
    private Animation startNowAnim;
    private Handler uiHandler;
    private CardView autoboostCheckCard;
    private CheckBox autoboostCheck;
    /**
     * Kept so that startButton can pass it to WelcomeHelper.show and read the started flag from
     * it.
     */
    Bundle savedInstanceState;
    /**
     * Set in startButton from the saved state's welcome_screen_started flag. It is false when
     * there is no saved state.
     */
    boolean welcomeStarted = false;
    /**
     * Created only when start is pressed with auto boost checked.
     */
    WelcomeHelper welcomeHelper;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_permission);


        this.savedInstanceState = savedInstanceState;

        AnalyticsTracker.logContentView("Welcome and permissions screen");

        // Holds the orientation the activity was created in. Portrait is locked to portrait, and
        // any other orientation to landscape.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        flameIcon = findViewById(R.id.welcome_flame_icon);
        sloganText = findViewById(R.id.welcome_slogan_text);
        appNameText = findViewById(R.id.welcome_app_name);
        startNowText = findViewById(R.id.welcome_start_now);
        privacyPolicyText = findViewById(R.id.privacy_policy_textview);
        privacyCheckCard = findViewById(R.id.privacy_check_card);
        autoboostCheckCard = findViewById(R.id.autoboost_check_card);
        autoboostCheck = findViewById(R.id.autoboost_check);
        // Every animated view starts invisible. startEntranceAnimations reveals them in stages, so
        // none appears before its animation.
        flameIcon.setVisibility(View.INVISIBLE);
        sloganText.setVisibility(View.INVISIBLE);
        appNameText.setVisibility(View.INVISIBLE);
        startNowText.setVisibility(View.INVISIBLE);
        privacyCheckCard.setVisibility(View.INVISIBLE);
        autoboostCheckCard.setVisibility(View.INVISIBLE);



        // Created on the main thread in onCreate, so its delayed runnables can change views.
        uiHandler = new Handler();

        loadAnimations();
        startEntranceAnimations();



        // The default is true, so a first launch shows this screen. Once startButton has stored
        // false, the activity closes. The rest of onCreate still runs, because finish() only
        // schedules the close.
        if(!PrefsManager.getBoolean(PrefKeys.SHOW_WELCOME, true)) {
            // No need to show welcome screen.
            finish();
        }



        if (getSupportActionBar() != null){
            // Hide ActionBar
            getSupportActionBar().hide();
        }
        // Set privacy policy text underlined
        privacyPolicyText.setPaintFlags(privacyPolicyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Set on click for privacy policy text
        privacyPolicyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Welcome and permission screen: policy.example");
                Intent startBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example"));
                startActivity(startBrowserIntent);
            }
        });


        autoboostCheckCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsTracker.logContentView("Enable auto boost clicked");
                // Where usage access is needed, a tap with access already granted starts the
                // foreground service and records AUTO_BOOST_ENABLED. Without access, the tap
                // unchecks the box and requests the permission, and onResume checks it once access
                // exists.
                if(ForegroundServiceController.requiresUsageAccess()) {
                    if (ForegroundServiceController.hasUsageAccess(WelcomePermissionActivity.this)) {

                        ForegroundServiceController.start(getApplicationContext());
                        autoboostCheck.setChecked(true);
                        PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, true);
                    } else {
                        autoboostCheck.setChecked(false);
                        AutoBoostSetup.requestPermission(getApplicationContext());
                    }
                } else {
                    // Without the usage-access requirement, a tap only checks the box and records
                    // the preference. onResume hides this card in that case.
                    autoboostCheck.setChecked(true);
                    PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, true);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Hands WelcomeResult.RESULT_CODE with an empty intent to the caller. It must be set
        // before finish() to be delivered.
        setResult(WelcomeResult.RESULT_CODE, new Intent());
        finish();
        super.onBackPressed();
        AnalyticsTracker.logContentView("Welcome and permission screen: exit");
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    private void startEntranceAnimations() {
        flameIcon.startAnimation(welcomeAnim);
        appNameText.startAnimation(welcomeAnim);
        flameIcon.setVisibility(View.VISIBLE);
        appNameText.setVisibility(View.VISIBLE);


        // Staged reveal: the logo and app name appear at once, the slogan after 1200 ms, and the
        // start text and cards after 2400 ms.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sloganText.startAnimation(sloganAnim);
                sloganText.setVisibility(View.VISIBLE);
            }
        }, 1200);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startNowText.startAnimation(startNowAnim);
                startNowText.setVisibility(View.VISIBLE);
                privacyCheckCard.setVisibility(View.VISIBLE);
                privacyCheckCard.setAnimation(privacyAnim);
                // The auto boost card only becomes visible where usage access is required. The
                // animation is set on it either way.
                if(ForegroundServiceController.requiresUsageAccess()) {
                    autoboostCheckCard.setVisibility(View.VISIBLE);
                }
                autoboostCheckCard.setAnimation(autoboostAnim);

            }
        }, 2400);
    }

    private void loadAnimations() {

        welcomeAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down_welcome);
        sloganAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_down_logo_text);
        privacyAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_from_left);
        autoboostAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_from_right);
        startNowAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up_welcome);
    }

    public void startButton(View view) {
        AnalyticsTracker.logContentView("Welcome and permission screen: start button clicked");
        // The checkbox is the gate; onResume and the card handler only check it when auto boost is
        // enabled.
        if(autoboostCheck.isChecked()) {
            this.finish();
            // Storing false makes the next launch finish at once (see onCreate).
            PrefsManager.putBoolean(PrefKeys.SHOW_WELCOME, false);
            welcomeHelper = new WelcomeHelper(this, Welcome.class);
            welcomeHelper.show(savedInstanceState);

            // Reads whether WelcomeHelper had already started the intro before a restart; a null
            // bundle gives false.
            this.welcomeStarted = savedInstanceState != null
                    && savedInstanceState.getBoolean("com.stephentuso.welcome.welcome_screen_started", false);
            ForegroundServiceController.start(this);
        } else{
            // Keeps SHOW_WELCOME true so this screen returns on the next launch. The pulse points
            // the user to the card that must be enabled.
            PrefsManager.putBoolean(PrefKeys.SHOW_WELCOME, true);
            Animation pulseAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.permission_start_text_grow_anim);
            autoboostCheckCard.startAnimation(pulseAnim);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs the checkbox and AUTO_BOOST_ENABLED with the current access state, so a
        // permission granted or revoked elsewhere shows up here.
        if(ForegroundServiceController.requiresUsageAccess()) {
            if (ForegroundServiceController.hasUsageAccess(getApplicationContext())) {
                autoboostCheck.setChecked(true);
                PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, true);
            } else {
                autoboostCheck.setChecked(false);
                PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, false);
            }
        } else {
            autoboostCheck.setChecked(true);
            PrefsManager.putBoolean(PrefKeys.AUTO_BOOST_ENABLED, true);
            // No permission is needed here, so the card is removed from the layout entirely.
            autoboostCheckCard.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);

        // Forwards the saved state so that WelcomeHelper can record whether the intro was started.
        welcomeHelper.onSaveInstanceState(outState);
    }
}
