/*
 * Shows a permission-check screen for the permission names read from the launching intent, either
 * a single name or a list. It checks them through PermissionGen and, depending on the result,
 * notifies the shared listener, requests the missing permissions under code 1000, or shows a
 * SetPermissionDialog offering cancel or the app's settings page. Request results come back
 * through onRequestPermissionsResult into PermissionGen and end in doSomething or doFailSomething.
 * A dismissed dialog or a back press finishes the activity once the dialog is no longer showing,
 * and onDestroy closes the dialog.
 */
package kr.co.namee.permissiongen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;

public class GrantPermissionActivity extends Activity
    implements SetPermissionDialog.OnPromptDialogClickListener {
  
  /**
   * Intent extra keys; in checkPermission a non-empty list under PARAM_PERMISSION_NAME_LIST takes
   * precedence over the single name.
   */
  public final static String PARAM_PERMISSION_NAME = "PARAM_PERMISSION_NAME";
  public final static String PARAM_PERMISSION_NAME_LIST = "PARAM_PERMISSION_NAME_LIST";
  /**
   * Overwritten in getBundle by the intent extra, which is null when that extra is absent.
   */
  private String mPermissionName = "Manifest.permission.WRITE_EXTERNAL_STORAGE";
  private String[] mPermissionNameList;
  private SetPermissionDialog mDialog;
  
  /**
   * Static, so one listener is shared by every instance; it must be set before the activity is
   * created because checkPermission, run from onCreate, can call it immediately.
   */
  public static OnGrantedListener mGrantedListener;
  
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.grant_permission_activity);
    getBundle();
    // The dialog is created before checkPermission because the denied branch shows it right away.
    mDialog = SetPermissionDialog.newInstance(GrantPermissionActivity.this, this);
    
    checkPermission();
  }

  private void getBundle() {
    mPermissionName = getIntent().getStringExtra(PARAM_PERMISSION_NAME);
    mPermissionNameList = getIntent().getStringArrayExtra(PARAM_PERMISSION_NAME_LIST);
  }

  public void setGrantedListener(OnGrantedListener _li){
    mGrantedListener = _li;
  }

  /**
   * The list path requests every listed permission together whenever at least one of them is not
   * yet granted.
   */
  private void checkPermission(){

    if ( mPermissionNameList != null && mPermissionNameList.length > 0 ) {
      if ( isAllGranted(mPermissionNameList) ) {
        
        if ( mGrantedListener != null ) {
          mGrantedListener.onGrantSuccess();
        }
        if ( ! isFinishing() ) {
          finish();
        }
        
      } else  {
        PermissionGen.needPermission(this, 1000, mPermissionNameList);  
      }
      
    } else {
      
      int permissionCheckResult = PermissionGen.checkPermission(GrantPermissionActivity.this,
          mPermissionName);
      
      // 1: needs request, 2: denied, 3: granted
      switch (permissionCheckResult) {
        case 1:
          PermissionGen.needPermission(this, 1000, new String[] {mPermissionName});
          break;
        
        case 2:
          // A denied permission is not requested again here; the dialog points the user to the app
          // settings instead.
          showMissingPermissionDialog();
          break;
        
        case 3:
          if ( mGrantedListener != null ) {
            mGrantedListener.onGrantSuccess();
            if ( ! isFinishing() ) {
              finish();
            }
          }
          break;
        
        default:
          break;
      }
    }

  }

  /**
   * Returns true only when every name reports 3 (granted), stopping at the first other result; for
   * example, results 3, 2, 3 give false after the second check.
   */
  private boolean isAllGranted(String[] permissionNameList) {
    boolean permission = false;
    for (String aPermissionNameList : permissionNameList) {
      if (PermissionGen.checkPermission(GrantPermissionActivity.this, aPermissionNameList)
          == 3) {
        permission = true;
      } else {
        permission = false;
        break;
      }
    }
    return permission;
  }

  @SuppressLint("Override")
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // Hands the system result to PermissionGen; request code 1000 matches the annotated success
    // and fail handlers below.
    PermissionGen.onRequestPermissionsResult(this, requestCode, permissions,
        grantResults);    
  }
  
  
  @PermissionSuccess(requestCode = 1000)
  public void doSomething() {
    if ( mGrantedListener != null ) {
      mGrantedListener.onGrantSuccess();
    }
    if ( ! isFinishing() ) {
      finish();
    }
  }

  @PermissionFail(requestCode = 1000)
  public void doFailSomething(){
    showMissingPermissionDialog();
  }
  
  private void showMissingPermissionDialog() {
    getPackageManager();
    String content = getString(R.string.grant_dlg_content);
    
    mDialog.showDialog(getString(R.string.grant_dlg_title), content,
        getString(R.string.grant_dlg_cancel), getString(R.string.grant_dlg_sure));
  }
  
  
  /**
   * Opens the system details page for this package, where the user can grant the permission by
   * hand.
   */
  private void startAppSettings() {
    Intent intent;

    intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.parse("package:" + getPackageName()));
    
    startActivity(intent);
  }

  @Override
  public void onButtonClick(int which) {
    // which comes from SetPermissionDialog.onClick; OTHER_BUTTON_INDEX, sent for an icon click,
    // falls to default and does nothing here.
    switch (which) {
    case SetPermissionDialog.FIRST_BUTTON_INDEX:
      //cancel
      finish();
      break;
    case SetPermissionDialog.SECOND_BUTTON_INDEX:
      //settings
      startAppSettings();
      break;

    default:
      break;
    }
  }
  
  @Override
  public void onDissmiss() {
    // Finishes only once the dialog is no longer showing.
    if (mDialog != null && ! mDialog.isShowing()) {
      finish();
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // A back press goes through onDissmiss before the default key handling.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      onDissmiss();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  protected void onDestroy() {
    super.onDestroy();
    // close dismisses the dialog and clears its shared instance, so a later newInstance builds a
    // fresh dialog for the next activity.
    if ( mDialog != null ) {
      mDialog.close();
    }
  }
  
  public interface OnGrantedListener {
    public void onGrantSuccess();
  }
}
