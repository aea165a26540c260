/*
 * Shows the player's profile from stored preferences (avatar, stars, name, match stats, credits,
 * app version) and lets the avatar be replaced. Tapping the avatar opens a chooser: item 0
 * launches the camera, item 1 the gallery. The bitmap that comes back goes to AvatarUploadTask
 * behind a progress dialog, and the task's callbacks close that dialog and then show the new
 * avatar or report the failure. The register button and the new-message icon are re-evaluated on
 * every resume. Further click handlers open support, registration, a share chooser and the rating
 * dialog.
 */
package com.briritor.cars.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.briritor.cars.R;
import com.briritor.cars.sync.AvatarUploadTask;
import com.briritor.cars.sync.BaseAsyncTask;
import com.briritor.cars.utils.AppUtils;
import com.briritor.cars.utils.PreferenceHelper;
import com.briritor.cars.utils.RatingDialog;
import com.briritor.cars.utils.ToastHelper;
import com.briritor.cars.views.AvatarImage;
import com.briritor.cars.views.IconView;
import com.briritor.cars.views.MatchStatsView;

import java.io.IOException;

public class UserProfileActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener,
    BaseAsyncTask.ProgressCallback {

  /**
   * Request codes passed to startActivityForResult and matched again in dispatchResult; they must
   * stay distinct.
   */
  private static final int REQUEST_GALLERY = 1;

  private static final int REQUEST_CAMERA = 0;

  private Button registerButton;
  private AvatarImage avatarImage;
  /**
   * Stays null if the package lookup fails, and onLongClick checks for that.
   */
  private PackageInfo packageInfo;
  private IconView messageIcon;

  @Override
  public void onSuccess(Object value) {
    // The cast assumes the upload task reports success with the new avatar path as a String.
    updateAvatar((String) value);
  }

  @Override
  public void onProgress(Object value) {
    // Progress values are treated as string resource ids of an upload error, so the task must
    // publish Integers.
    showUploadError((Integer) value);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.user_profile_activity);
    setActivityTitle(R.string.userprofile);
    setSubTitle(R.string.userprofile_sub_title);

    registerButton = (Button) findViewById(R.id.button_register);
    messageIcon = (IconView) findViewById(R.id.user_message_available);
    avatarImage = (AvatarImage) findViewById(R.id.user_avatar);
    avatarImage.setAvatarImageFileNoCache(PreferenceHelper.getAvatarPath());
    avatarImage.setStars(PreferenceHelper.getStars());
    avatarImage.hideOnlineState();
    avatarImage.setOnClickListener(this);

    TextView usernameView = (TextView) findViewById(R.id.user_name);
    usernameView.setText(PreferenceHelper.getUsername());

    MatchStatsView matchStatsView = (MatchStatsView) findViewById(R.id.user_match_stats);
    matchStatsView.setStats(PreferenceHelper.getStats());

    showCredits();
    showVersion();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Evaluated on resume rather than in onCreate so that returning from registration or support
    // refreshes the state; for example, onClickSupport marks messages seen before opening support,
    // so the icon is gone on return.
    registerButton.setVisibility(PreferenceHelper.isRegistered() ? View.GONE : View.VISIBLE);
    messageIcon.setVisibility(PreferenceHelper.hasSeenMessageArticles() ? View.GONE : View.VISIBLE);
  }

  private void showCredits() {
    TextView creditView = (TextView) findViewById(R.id.user_credits);
    creditView.setText(AppUtils.formatCredits(PreferenceHelper.getCredits()));
  }

  private void showVersion() {
    TextView version = (TextView) findViewById(R.id.version);
    version.setOnLongClickListener(this);
    try {
      packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
      version.setText(packageInfo.versionName);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClick(View v) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.choose);
    // The item order in R.array.avatar_picker_options must match the positions in
    // startAvatarSource: 0 for camera, 1 for gallery.
    builder.setItems(R.array.avatar_picker_options, createAvatarSourceListener());
    builder.show();
  }

  private DialogInterface.OnClickListener createAvatarSourceListener() {
    return new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int position) {
        startAvatarSource(position);
      }
    };
  }

  /**
   * Opens the camera or the gallery depending on the chosen option.
   */
  private void startAvatarSource(int position) {
    switch (position) {
    case 0:
      Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // With no app able to take pictures, the choice does nothing.
      if (cameraIntent.resolveActivity(getPackageManager()) != null) {
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
      }
      break;
    case 1:
      startActivityForResult(
          new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
          REQUEST_GALLERY);
      break;
    default:
      break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Cancelled or failed picks stop here, before any bitmap is read or dialog shown.
    if (resultCode != RESULT_OK) {
      return;
    }

    handleActivityResult(requestCode, data);
  }

  /**
   * Uploads the image picked from the gallery or taken with the camera as the new avatar.
   */
  private void handleActivityResult(int requestCode, Intent data) {
    // Read and decode failures are printed and swallowed; no upload starts, so no progress dialog
    // is left open.
    try {
      dispatchResult(requestCode, data);
    } catch (IOException e) {
      e.printStackTrace();
    } catch (OutOfMemoryError oome) {
      oome.printStackTrace();
    }
  }

  private void dispatchResult(int requestCode, Intent data) throws IOException {
    // Any other request code falls through without action.
    switch (requestCode) {

    case REQUEST_CAMERA:
      handleCameraResult(data);
      break;

    case REQUEST_GALLERY:
      handleGalleryResult(data);
      break;
    }
  }

  private void handleCameraResult(Intent data) throws IOException {
    // Without EXTRA_OUTPUT the camera returns only a small thumbnail bitmap in the "data" extra,
    // and that thumbnail is what gets uploaded.
    Bitmap imageBitmap = (Bitmap) data.getExtras().get("data");
    uploadAvatar(imageBitmap);
  }

  private void handleGalleryResult(Intent data) throws IOException {
    Uri originalUri = data.getData();
    // Loads the full-size picked image, which can raise IOException or OutOfMemoryError, both
    // caught in handleActivityResult.
    Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), originalUri);
    uploadAvatar(imageBitmap);
  }

  private void uploadAvatar(Bitmap imageBitmap) throws IOException {
    // The dialog opens before the task starts and is closed by onSuccess, onError or
    // showUploadError.
    showMessageDialog(R.string.upload_avatar_image);
    new AvatarUploadTask(this, this).execute(imageBitmap);
  }

  public void onClickSupport(View view) {
    PreferenceHelper.markMessageArticlesSeen();
    startActivityWithTransition(new Intent(this, SupportActivity.class));
  }

  public void updateAvatar(String avatarOriginalPath) {
    dismissDialog();
    avatarImage.setAvatarImageFileNoCache(avatarOriginalPath);
    ToastHelper.showLongResToast(R.string.avatar_upload_success);
  }

  @Override
  public void onError(Exception e) {
    dismissDialog();
    ToastHelper.showLongResToast(R.string.avatar_upload_failed);
  }

  public void showUploadError(Integer error) {
    dismissDialog();
    // Replaces the progress dialog with one showing the error resource passed by the task.
    showMessageDialog(error);
  }

  public void onClickRegister(View view) {
    Intent intent = new Intent(this, RegisterActivity.class);
    intent.putExtra("username", PreferenceHelper.getUsername());

    startActivityWithTransition(intent);
  }

  @Override
  public boolean onLongClick(View v) {
    // Returning false in every case leaves the long click unconsumed.
    if (packageInfo == null)
      return false;

    // For versionName "1.2" and versionCode 15 the toast reads "v1.2.r15".
    ToastHelper.showLongToast("v" + packageInfo.versionName + ".r" + packageInfo.versionCode);

    return false;
  }

  public void onClickShare(View view) {
    Intent sendIntent = new Intent();
    sendIntent.setAction(android.content.Intent.ACTION_SEND);
    sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.invite_friends_text));
    sendIntent.setType("text/plain");
    // createChooser makes the system show the app picker each time instead of using a default
    // sharing app.
    startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.invite)));
  }

  public void onClickRate(View view) {
    RatingDialog.showRatingDialog(this);
  }
}
