/*
 * Base for the app's screens, tying lifecycle callbacks to push handling, progress dialogs, header
 * titles and fragment swaps. On each resume it warns when offline, registers with the event bus
 * unless pushes are disabled, subscribes a local broadcast receiver to the match-update action and
 * looks up the snackbar container. On pause it undoes those registrations and marks itself paused.
 * Broadcasts carrying a message are shown as a long snackbar whose action opens that match in
 * GameActivity. Starting, finishing and leaving activities all pass zero animation resources, so
 * no transition animation plays.
 */
package com.briritor.cars.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.models.Push;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.BusProvider;
import com.briritor.cars.utils.ProgressDialogHelper;
import com.briritor.cars.utils.ToastHelper;

public class BaseActivity extends FragmentActivity {

  private ProgressDialogHelper dialogHelper;

  /**
   * Both onResume and onPause read this flag, so it should change only while paused; otherwise the
   * bus register and unregister calls stop pairing up.
   */
  private boolean pushDisabled;

  /**
   * Set false in onResume and true in onPause; replaceFragment reads it to skip fragment
   * transactions while the screen is not in the foreground.
   */
  private boolean paused;

  private CoordinatorLayout snackbarContainer;

  /**
   * A single receiver instance serves every action passed to listenForAction, so one stopListening
   * call removes all of them at once.
   */
  protected BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      handleBroadcast(intent);
    }
  };

  protected void listenForAction(String action) {
    LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(action));
  }

  protected void stopListening() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
  }

  protected void handleBroadcast(Intent intent) {
    // Senders must attach extras, since getExtras() is dereferenced directly; the Push parcel
    // itself may be absent and is passed on as null.
    String pushMessage = intent.getExtras().getString("message");
    Push push = (Push) intent.getExtras().getParcelable("data");

    // A missing or empty message shows nothing, even if a Push is attached.
    if (!TextUtils.isEmpty(pushMessage)) {
      showPushSnackbar(pushMessage, push);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    dialogHelper = new ProgressDialogHelper();
  }

  @Override
  public void onResume() {
    super.onResume();
    paused = false;

    if (!AppUtils.isOnline(this)) {
      ToastHelper.showLongResToast(R.string.no_internet_connection);
    }

    if (!pushDisabled) {
      BusProvider.getBus().register(this);
    }

    // Registered on every resume and removed in onPause, so updates arrive only while this screen
    // is in the foreground.
    listenForAction("car_action_update_match");

    // Looked up on each resume rather than in onCreate, because subclasses call setContentView
    // after super.onCreate; if the layout has no R.id.snackbar the field stays null and push
    // snackbars are silently skipped.
    findSnackbarContainer();
  }

  @Override
  public void onPause() {
    super.onPause();
    paused = true;

    if (!pushDisabled) {
      BusProvider.getBus().unregister(this);
    }

    stopListening();
  }

  public void setPushDisabled(boolean pushDisabled) {
    this.pushDisabled = pushDisabled;
  }

  protected boolean isPaused() {
    return paused;
  }

  protected void findSnackbarContainer() {
    snackbarContainer = (CoordinatorLayout) findViewById(R.id.snackbar);
  }

  private void showPushSnackbar(String pushMessage, final Push push) {
    // Either no container or a veto from a subclass's shouldShowPush drops the message entirely.
    if (snackbarContainer != null && shouldShowPush(push)) {
      Snackbar snackbar = Snackbar.make(snackbarContainer, pushMessage, Snackbar.LENGTH_LONG);

      // Match invitations and pushes without data get no open action; other pushes can jump to
      // the match.
      if (push != null && !push.isMatchInvitation()) {
        snackbar.setAction(R.string.snack_bar_action, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // If the current screen is already a game, it is closed first so the new match
            // replaces it instead of stacking a second game screen.
            if (BaseActivity.this instanceof GameActivity) {
              finish();
            }

            openMatch(push.mToken);
          }
        });
      }

      snackbar.show();
    }
  }

  public void openMatch(final String token) {
    Intent intent = new Intent(BaseActivity.this, GameActivity.class);
    intent.putExtra("extra_match_token", token);
    startActivityWithTransition(intent);
  }

  /**
   * Hook that subclasses override to suppress push snackbars, for example for the match they
   * already show; the default accepts every push.
   */
  public boolean shouldShowPush(Push push) {
    return true;
  }

  public void showMessageDialog(int messageId) {
    dialogHelper.showWithMessage(this, messageId, false);
  }

  public void showDefaultDialog() {
    dialogHelper.show(this, false);
  }

  public void dismissDialog() {
    dialogHelper.dismiss();
  }

  public void startActivityWithTransition(Intent intent) {
    startActivity(intent);
    // Zero for both enter and exit resources disables the transition animation; finish and
    // onBackPressed do the same for closing.
    overridePendingTransition(0, 0);
  }

  @Override
  public void finish() {
    super.finish();
    overridePendingTransition(0, 0);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    overridePendingTransition(0, 0);
  }

  /**
   * Sets the activity header title.
   * 
   * @param titleId
   *          New title of the activity.
   */
  public void setActivityTitle(int titleId) {
    ((TextView) findViewById(R.id.activity_title)).setText(titleId);
  }

  /**
   * Sets the activity header title.
   * 
   * @param title
   *          New title of the activity.
   */
  public void setActivityTitle(String title) {
    ((TextView) findViewById(R.id.activity_title)).setText(title);
  }

  /**
   * Sets the activity header sub title.
   * 
   * @param subTitleId
   *          new subtitle of the activity.
   */
  public void setSubTitle(int subTitleId) {
    getSubTitleView().setText(subTitleId);
  }

  /**
   * Sets the activity header sub title.
   * 
   * @param subTitle
   *          new subtitle of the activity.
   */
  public void setSubTitle(String subTitle) {
    getSubTitleView().setText(subTitle);
  }

  /**
   * Helper method to get subtitle as textview for the header menu.
   * 
   * @return TextView of the subtitle in the header menu.
   */
  private TextView getSubTitleView() {
    TextView subTitleView = (TextView) findViewById(R.id.activity_sub_title);
    // Any call to setSubTitle therefore also makes the subtitle view visible.
    subTitleView.setVisibility(View.VISIBLE);
    return subTitleView;
  }

  public void replaceFragment(int menuItemViewId, Fragment nextFragment) {
    // When the activity is finishing or paused the replacement is dropped without notice rather
    // than committed.
    if (isFinishing() || isPaused()) {
      return;
    }

    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(menuItemViewId, nextFragment);
    fragmentTransaction.commit();
  }

  /**
   * Public with a single View parameter, the signature a layout's android:onClick attribute
   * requires.
   */
  public void onClickBackButton(View view) {
    finish();
  }
}
