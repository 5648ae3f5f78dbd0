/*
 * Starts the app's activities and shows the two small popups for one entry of a day. startEditDay
 * packs the entry's week, day and position into extras for EditDayActivitiy and plays a slide
 * transition, so its context must be an Activity. Each popup is sized from dp constants, placed at
 * a touch point and styled by weekday; its Edit or Reedit button re-reads the selected day's Life
 * from Data when clicked and opens startEditDay, while Cancel posts a FaceAction on the default
 * EventBus. The remaining methods each launch one activity, some with the caller's bundle as
 * extras.
 */
package com.xm.calendar.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.xm.calendar.R;
import com.xm.calendar.activity.EditDayActivitiy;
import com.xm.calendar.activity.EditProfileActivity;
import com.xm.calendar.activity.FAQItemDetailActivity;
import com.xm.calendar.activity.FAQListActivity;
import com.xm.calendar.activity.ImproveUserinfoActvity;
import com.xm.calendar.activity.LoginActivity;
import com.xm.calendar.activity.MainActivity;
import com.xm.calendar.activity.ProfileActivity;
import com.xm.calendar.activity.RegisterActivity;
import com.xm.calendar.activity.RootActivity;
import com.xm.calendar.activity.SettingActivity;
import com.xm.calendar.activity.WebViewActivity;
import com.xm.calendar.bean.Life;
import com.xm.calendar.datacontrol.Data;
import com.xm.calendar.event.FaceAction;

import de.greenrobot.event.EventBus;

public class IntentOperationUtil {

    /**
     * Pixel sizes are computed once, when the class loads, and are used both to size each popup
     * and to centre it on the touch point.
     */
    private static final int POPWINDOW_Edit_Life_WIDTH = DeviceUtil.dip2px(83);
    private static final int POPWINDOW_Edit_Life_HEIGHT = DeviceUtil.dip2px(35);

    private static final int POPWINDOW_Reedit_Cancel_Life_WIDTH = DeviceUtil.dip2px(92);
    private static final int POPWINDOW_Reedit_Cancel_Life_HEIGHT = DeviceUtil.dip2px(35);

    public static void startEditDay(Context context, Life entry) {
        Bundle extras = new Bundle();
        // The extras are read under the keys "week", "day" and "indexOfDay".
        extras.putInt("week", entry.getWeek());
        extras.putInt("day", entry.getDay());
        extras.putInt("indexOfDay", entry.getPosition());
        Intent intent = new Intent(context, EditDayActivitiy.class);
        intent.putExtras(extras);
        // The transition override must follow startActivity to apply to this launch, and the cast
        // throws ClassCastException if context is not an Activity.
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_top,
                R.anim.slide_out_to_bottom);
    }

    /**
     * Shows a single Edit button at the touch point. day selects the edge styling, and indexOfDay
     * selects which Life the button opens.
     */
    public static void startEditPopup(final Context context, View parent, int week, int day, final int indexOfDay, float x, float y) {

        final View vPopWindow = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_edit_life, null, false);
        final PopupWindow popWindow = new PopupWindow(vPopWindow,
                POPWINDOW_Edit_Life_WIDTH, POPWINDOW_Edit_Life_HEIGHT, true);

        // Days 1 to 5 keep the background defined in the layout.
        TextView btnEdit = (TextView) vPopWindow.findViewById(R.id.btn_edit);

        // first and last day of the week use edge-shaped backgrounds
        if (day == 0) {
            btnEdit.setBackgroundResource(R.drawable.selector_popwindow_editlife_left);
        } else if (day == 6) {
            btnEdit.setBackgroundResource(R.drawable.selector_popwindow_editlife_right);
        }

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Life is fetched when the button is clicked, not when the popup opens, so it
                // reflects whatever Data holds as the selected day at that moment.
                Life entry = Data.getSelectedDayLifes().getDayOfIndexLife(indexOfDay);
                IntentOperationUtil.startEditDay(context, entry);
                popWindow.dismiss();
            }
        });
        // Overrides the focusable flag passed to the constructor. Together with
        // setOutsideTouchable and the background set below, this lets a touch outside the popup
        // close it.
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(true);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popWindow.setBackgroundDrawable(getDrawable(context));
        // (int) x truncates before the half width is subtracted. For example, if dip2px yields
        // 166, a touch at x=300 puts the left edge at 217; y becomes the top edge.
        popWindow
                .showAtLocation(parent, Gravity.NO_GRAVITY, (int) x - POPWINDOW_Edit_Life_WIDTH / 2, (int) y);
    }


    /**
     * faceResId, faceX and faceY are used only by Cancel, which passes them on in the event;
     * Reedit behaves like the Edit button above.
     */
    public static void startReeditAndCancelPopup(final Context context, View parent, final int faceResId, int day, final int indexOfDay, float x, float y, final float faceX,
                                                       final float faceY) {

        final View vPopWindow = ((LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.popwindow_reedit_and_cancel, null, false);
        final PopupWindow popWindow = new PopupWindow(vPopWindow,
                POPWINDOW_Reedit_Cancel_Life_WIDTH, POPWINDOW_Reedit_Cancel_Life_HEIGHT, true);

        TextView btnReedit = (TextView) vPopWindow.findViewById(R.id.btn_reedit);
        TextView btnCancel = (TextView) vPopWindow.findViewById(R.id.btn_cancel);

        // Both buttons switch together, so their edge styling always matches.
        if (day == 0) {
            btnReedit.setBackgroundResource(R.drawable.selector_popwindow_life_reedit_left);
            btnCancel.setBackgroundResource(R.drawable.selector_popwindow_life_cancel_left);
        } else if (day == 6) {
            btnReedit.setBackgroundResource(R.drawable.selector_popwindow_life_reedit_right);
            btnCancel.setBackgroundResource(R.drawable.selector_popwindow_life_cancel_right);
        }

        btnReedit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Life entry = Data.getSelectedDayLifes().getDayOfIndexLife(indexOfDay);
                IntentOperationUtil.startEditDay(context, entry);
                popWindow.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This method only posts the event; any change to the entry is left to the
                // subscribers on the default EventBus.
                EventBus.getDefault().post(new FaceAction(faceResId, faceX, faceY, 69));
                popWindow.dismiss();
            }
        });
        popWindow.setFocusable(false);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(getDrawable(context));
        // Centred the same way as the edit popup, using the 92dp width.
        popWindow.showAtLocation(parent, Gravity.NO_GRAVITY, (int) x - POPWINDOW_Reedit_Cancel_Life_WIDTH/2, (int) y);
    }

    /**
     * A fully transparent oval, so the popup has a non-null background without drawing anything
     * visible behind the layout.
     */
    private static Drawable getDrawable(Context context) {
        ShapeDrawable bgdrawable = new ShapeDrawable(new OvalShape());
        bgdrawable.getPaint().setColor(context.getResources()
                .getColor(android.R.color.transparent));
        return bgdrawable;
    }

    public static void startSetting(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    public static void startLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    public static void startProfile(Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        context.startActivity(intent);
    }

    public static void startEditProfile(Context context) {
        Intent intent = new Intent(context, EditProfileActivity.class);
        context.startActivity(intent);
    }

    public static void startMain(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void startWebView(Context context) {
        Intent intent = new Intent(context, WebViewActivity.class);
        context.startActivity(intent);
    }

    public static void startRoot(Context context) {
        Intent intent = new Intent(context, RootActivity.class);
        context.startActivity(intent);
    }

    public static void startFaqList(Context context){
        Intent intent = new Intent(context, FAQListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Every entry of the bundle becomes an extra on the intent.
     */
    public static void startFaqItem(Context context, Bundle bundle){
        Intent intent = new Intent(context, FAQItemDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same as startFaqItem, but it opens ImproveUserinfoActvity.
     */
    public static void startImprove(Context context, Bundle bundle){
        Intent intent = new Intent(context, ImproveUserinfoActvity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public static void startRegister(Context context){
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

}
