/*
 * Lets an activity pick one phone entry from the system contacts and keep its name and a trimmed
 * number. pickContact starts the picker under a fixed request code, and the host activity must
 * pass its onActivityResult calls on to this class. On a matching, successful result,
 * onActivityResult reads the returned row into two fields, and the getters return those fields. A
 * rejected or failed result leaves the previous pick in place, or null if nothing has been picked
 * yet.
 */
package com.bravalin.o.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;

/**
 * 从通讯录选择联系人：pickContact 打开系统联系人（电话）列表，结果经 onActivityResult 读出姓名和号码。
 */
public class PickContactUtil {

    /**
     * onActivityResult matches results by this code, so any other request the host starts with
     * 1001 would be read as a contact pick.
     */
    private static final int REQUEST_PICK_CONTACT = 1001;

    private Activity mActivity;
    private String mContactName;
    private String mContactPhone;

    public PickContactUtil(Activity activity) {
        mActivity = activity;
    }

    public void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        try {
            mActivity.startActivityForResult(intent, REQUEST_PICK_CONTACT);
        } catch (Exception e) {
            // When the picker can't be started, for example because no app handles the pick, the
            // user only sees a toast and nothing is stored.
            ToastUtil.shwoBottomToast(mActivity, "无法打开通讯录");
        }
    }

    /**
     * @return true 表示这是选联系人的结果且读到了联系人
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_CONTACT || resultCode != Activity.RESULT_OK
                || data == null || data.getData() == null) {
            return false;
        }
        Cursor cursor = null;
        try {
            // The returned URI names one phone-data row, so column 0 is the display name and
            // column 1 the number, in the order asked for here.
            cursor = mActivity.getContentResolver().query(data.getData(), new String[]{
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Phone.NUMBER}, null, null, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            mContactName = cursor.getString(0);
            String phone = cursor.getString(1);
            // 去掉空格、横线和国家码，只留手机号本身
            mContactPhone = phone == null ? "" : phone.replaceAll("[\\s-]", "").replaceFirst("^\\+?86", "");
            return true;
        } catch (Exception e) {
            LogUtils.e("PickContactUtil", "read contact:" + e.getMessage());
            // Any query error is logged and shown to the user, and the caller gets false just as
            // for a cancelled pick.
            ToastUtil.shwoBottomToast(mActivity, "读取联系人失败，请检查通讯录权限");
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public String getContactName() {
        return mContactName;
    }

    public String getContactPhone() {
        return mContactPhone;
    }
}
