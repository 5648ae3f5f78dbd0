/*
 * Central static store for the calendar: it keeps the selected day's faces and lives as shared
 * state, and reads and writes Face and Life rows through App.getDb(). Reads start from empty
 * four-slot placeholders for a day (or seven such days for a week) and overlay the stored rows by
 * day and position, then turn stored icon names back into resource ids. Writes save or delete
 * rows, schedule or cancel alarms, and post EventBus events so screens refresh. Memo sync converts
 * between server Memo objects and local Face/Life pairs keyed by date and position. User login
 * state is delegated to a lazily created DataObject.
 */
package com.xm.calendar.datacontrol;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.xm.calendar.App;
import com.xm.calendar.R;
import com.xm.calendar.Utils;
import com.xm.calendar.api.Callback;
import com.xm.calendar.api.MemoApi;
import com.xm.calendar.bean.DayFaces;
import com.xm.calendar.bean.DayLife;
import com.xm.calendar.bean.Face;
import com.xm.calendar.bean.Life;
import com.xm.calendar.bean.Memo;
import com.xm.calendar.bean.SynMemo;
import com.xm.calendar.bean.User;
import com.xm.calendar.bean.WeekFaces;
import com.xm.calendar.event.CleanUserInfo;
import com.xm.calendar.event.LifeUpdater;
import com.xm.calendar.event.UpdateSelectedDayLife;
import com.xm.calendar.event.UpdateUser;
import com.xm.calendar.utils.DataOperationUtil;
import com.xm.calendar.utils.DateUtil;
import com.xm.calendar.utils.FacesUtils;
import com.xm.calendar.utils.LogUtil;
import com.xm.calendar.utils.StringUtil;
import com.xm.calendar.utils.ToastUtil;
import com.xm.calendar.utils.UserOperationUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 全局的数据总管，可以在这里进行数据与sqlite的交互。
 */
public class Data {

    // 最大周数
    public static final int MAX_WEEK = 3497;
    // 每周总天数
    public static final int MAX_DAY_OF_WEEK = 7;

    /**
     * Created on first call to getDataObject(); every user method below goes through that getter,
     * never this field directly.
     */
    private static DataObject dataObject;

    /**
     * Lives of the currently selected day; queryEventOfDay replaces it, and updateSelectedDayLifes
     * and removeSelectedDayFromSqlite read from it.
     */
    private static DayLife selectedDayLifes = new DayLife();
    // 状态栏的高度的数据
    private static int statusBarHeight = 0;
    // 全局的选中的DayFaces也就是全局状态的那个DayFaces
    private static DayFaces selectedDayFaces = new DayFaces();

    /**
     * Guards only the getter of selectedDayLifes; the setter assigns without it.
     */
    private static Object lockSelectedDayLifes = new Object();
    // 当删除Face与Life时候需要锁控制
    public static Object lockRemoveFromSqlite = new Object();

    /**
     * Starts true and is set back to true by save(); other code reads and clears it through the
     * accessors.
     */
    private static boolean isJustOpen = true;

    /**
     * Lazy creation with no locking, so the first call should happen before threads share it.
     */
    public static DataObject getDataObject() {
        if (dataObject == null) {
            dataObject = new DataObject();
        }
        return dataObject;
    }

    public static int getStatusBarHeight() {
        return statusBarHeight;
    }

    public static void setStatusBarHeight(int statusBarHeight) {
        Data.statusBarHeight = statusBarHeight;
    }

    public static boolean isJustOpen() {
        return isJustOpen;
    }

    public static void setIsJustOpen(boolean isJustOpen) {
        Data.isJustOpen = isJustOpen;
    }

    public static DayLife getSelectedDayLifes() {
        synchronized (lockSelectedDayLifes) {
            return selectedDayLifes;
        }
    }

    public static void setSelectedDayLifes(DayLife selectedDayLifes) {
        Data.selectedDayLifes = selectedDayLifes;
    }

    public static DayFaces getSelectedDayFaces() {
        return selectedDayFaces;
    }

    public static void setSelectedDayFaces(DayFaces selectedDayFaces) {
        Data.selectedDayFaces = selectedDayFaces;
    }

    /**
     * Stores the face's icon name, derived from its resource id, before saving; reads recover the
     * id from that name in updateResId. Returns false for null input or a database error.
     */
    public synchronized static boolean setFace(Face faceParam) {
        if (faceParam == null) {
            return false;
        }
        faceParam.setIcon(FacesUtils.getFaceName(faceParam.getResId()));
        return updateFaceToSqlite(faceParam);
    }

    /**
     * Returns null when no row matches the week, day and slot.
     */
    public static Face getFace(int week, int day, int indexOfDay) {
        return findFaceFromSqlite(week, day, indexOfDay);
    }

    /**
     * 得到某一周的Faces
     *
     * @param week 所要得到的周
     */
    public static WeekFaces getWeekFaces(int week) {
        // Starts from seven days of four empty slots, so the result has every slot even when the
        // week has no stored faces.
        WeekFaces weekFaces = createWeekFaces(week);
        List<Face> allFaces = findWeekFacesFromSqlite(week);
        if (allFaces != null && allFaces.size() > 0) {
            for (int i = 0; i < allFaces.size(); i++) {
                int day = allFaces.get(i).getDay();
                int indexOfDay = allFaces.get(i).getPosition();
                // Each stored face replaces the placeholder at its day and position; a later row
                // with the same day and position overwrites an earlier one.
                weekFaces.getDayOfWeekFace(day).setFaceOfDay(indexOfDay, allFaces.get(i));
            }
        }
        // Stored faces carry icon names; this fills in their resource ids before the week is
        // returned.
        updateResId(weekFaces);
        return weekFaces;
    }

    /**
     * 得到一个空的DayFaces，week 指定周数 day 指定天(0~6)
     */
    public static DayFaces createDayFaces(int week, int day) {
        // Every slot starts with resId 0 and an empty icon, which getdayFacesCount treats as
        // unused.
        DayFaces dayFaces = new DayFaces();
        Face firstFace = new Face();
        firstFace.setWeek(week);
        firstFace.setDay(day);
        firstFace.setPosition(0);
        firstFace.setResId(0);
        firstFace.setIcon("");

        Face secondFace = new Face();
        secondFace.setWeek(week);
        secondFace.setDay(day);
        secondFace.setPosition(1);
        secondFace.setResId(0);
        secondFace.setIcon("");

        Face thirdFace = new Face();
        thirdFace.setWeek(week);
        thirdFace.setDay(day);
        thirdFace.setPosition(2);
        thirdFace.setResId(0);
        thirdFace.setIcon("");

        Face fourthFace = new Face();
        fourthFace.setWeek(week);
        fourthFace.setDay(day);
        fourthFace.setPosition(3);
        fourthFace.setResId(0);
        fourthFace.setIcon("");

        dayFaces.getDayFace().add(firstFace);
        dayFaces.getDayFace().add(secondFace);
        dayFaces.getDayFace().add(thirdFace);
        dayFaces.getDayFace().add(fourthFace);

        return dayFaces;
    }

    /**
     * 得到一个空的WeekFaces，week 指定周数
     */
    public static WeekFaces createWeekFaces(int week) {
        WeekFaces weekFaces = new WeekFaces();
        for (int i = 0; i < MAX_DAY_OF_WEEK; i++) {
            weekFaces.getFaces().add(createDayFaces(week, i));
        }
        return weekFaces;
    }

    /**
     * 得到某天Faces
     *
     * @param week 所要得到的周
     * @param day  那天
     */
    public static DayFaces getDayFaces(int week, int day) {
        // Same overlay as getWeekFaces but for one day: four placeholders, then stored faces
        // placed by position.
        DayFaces dayFaces = createDayFaces(week, day);
        List<Face> dayFacesList = findDayFacesFromSqlite(week, day);
        if (dayFacesList != null && dayFacesList.size() > 0) {
            for (int i = 0; i < dayFacesList.size(); i++) {
                int indexOfDay = dayFacesList.get(i).getPosition();
                dayFaces.setFaceOfDay(indexOfDay, dayFacesList.get(i));
            }
        }
        updateResId(dayFaces);
        return dayFaces;
    }

    // 根据图标名称补全资源id
    public static void updateResId(DayFaces dayFaces) {
        // Only slots with a non-empty icon get a looked-up id; empty placeholders keep resId 0.
        for (int j = 0; j < 4; j++) {
            if (!StringUtil.isEmpty(dayFaces.getFaceOfDay(j).getIcon())) {
                dayFaces.getFaceOfDay(j).setResId(FacesUtils.getFaceResId(dayFaces.getFaceOfDay(j).getIcon()));
            }
        }
    }

    public static void updateResId(WeekFaces weekFaces) {
        for (int j = 0; j < MAX_DAY_OF_WEEK; j++) {
            updateResId(weekFaces.getDayOfWeekFace(j));
        }
    }

    /**
     * 将数据保存到本地
     */
    public static void save() {
        // Marks the app as just opened, then writes the favourite faces list from FacesUtils to
        // local storage.
        setIsJustOpen(true);
        saveDataToLocal();
    }

    /**
     * 将数据保存到本地
     */
    public static void saveDataToLocal() {
        DataOperationUtil.saveFavoritesFacesToLocal(FacesUtils.getFaceFav());
    }

    // ///////////////////////////////////////////////////////////////////////////////
    // 下面是与数据库相关的Sqlite操作 //
    // ///////////////////////////////////////////////////////////////////////////////

    public static void cloneLife(Life sourceLife, Life targerLife) {
        // Copies the id too, so the target stands for the same database record as the source.
        targerLife.setId(sourceLife.getId());
        targerLife.setTime(sourceLife.getTime());
        targerLife.setTitle(sourceLife.getTitle());
        targerLife.setContent(sourceLife.getContent());
        targerLife.setRepeatType(sourceLife.getRepeatType());
        targerLife.setDate(sourceLife.getDate());
        targerLife.setWeek(sourceLife.getWeek());
        targerLife.setDay(sourceLife.getDay());
        targerLife.setPosition(sourceLife.getPosition());
        targerLife.setIsClock(sourceLife.getIsClock());
        targerLife.setStartHour(sourceLife.getStartHour());
        targerLife.setStartMinu(sourceLife.getStartMinu());
        targerLife.setEndHour(sourceLife.getEndHour());
        targerLife.setEndMinu(sourceLife.getEndMinu());
    }

    public static void updateSelectedLife(String date, int w, int d) {
        // Re-queries the day, which also resets the selected day's lives and faces, then posts the
        // four-row list for listeners.
        EventBus.getDefault().post(new LifeUpdater(date, queryEventOfDay(date, w, d)));
    }

    /**
     * 在数据库中更新某个Face
     *
     * @param face 所要更新的Face
     */
    public static boolean updateFaceToSqlite(Face face) {
        try {
            // Inserts the row or updates the existing one; returns true on success, false after
            // logging a DbException.
            App.getDb().saveOrUpdate(face);
            LogUtil.i("liyizhe", "updateFace to sqlite is succeed ");
            return true;
        } catch (DbException e) {
            LogUtil.i("liyizhe", "updateFace to sqlite is error " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在数据库中更新多个Face
     *
     * @param faceList 所要更新的Face集合
     */
    public static boolean updateAllFacesToSqlite(List<Face> faceList) {
        try {
            App.getDb().saveOrUpdateAll(faceList);
            LogUtil.i("liyizhe", "updateAllFace to sqlite is succeed ");
            return true;
        } catch (DbException e) {
            LogUtil.i("liyizhe", "updateAllFace to sqlite is error " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 在数据库中移除某个Face
     *
     * @param face 所要移除的Face
     */
    public static boolean removeFaceFromSqlite(Face face) {
        // Read before locking only for the log message.
        int indexOfDay = face.getPosition();
        // Face and Life deletions share this lock, so they never run at the same time as each
        // other.
        synchronized (lockRemoveFromSqlite) {
            try {
                App.getDb().delete(face);
                LogUtil.i("liyizhe", "remove Face the indexOfDay is " + indexOfDay + " from Sqlite succeed");
                return true;
            } catch (DbException e) {
                LogUtil.i("liyizhe", "remouve Face to sqlite is error " + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 在数据库中查找某个Face
     *
     * @param w          所查找的Face所在的第w周
     * @param d          那天
     * @param indexOfDay 那天的第indexOfDay个Face
     */
    public static Face findFaceFromSqlite(int w, int d, int indexOfDay) {
        Face face = null;
        try {
            // findFirst gives null when nothing matches; a DbException also leaves null.
            face = App.getDb().findFirst(
                    Selector.from(Face.class).where("week", "=", w).and("day", "=", d).and("position", "=", indexOfDay));
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("liyizhe", "find someday faces error");
        }
        return face;
    }

    /**
     * 查找所有的Face
     */
    public static List<Face> findAllFaceFromSqlite() {
        List<Face> list = null;
        try {
            // On error the list stays null and is replaced by an empty one below, so callers can
            // always call size().
            list = App.getDb().findAll(Selector.from(Face.class));
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("liyizhe", "find all faces error");
        }
        if (list == null) {
            list = new ArrayList<Face>();
        }
        LogUtil.i("liyizhe", "全部添加的表情个数为:" + list.size());
        return list;
    }

    /**
     * 在数据库中查找some day所有Faces
     *
     * @param week 所查找的Faces所在的周
     * @param day  那天
     */
    public static List<Face> findDayFacesFromSqlite(int week, int day) {
        List<Face> list = null;
        try {
            // Unlike the find-all methods, this returns null on a DbException, so callers must
            // check for null.
            list = App.getDb().findAll(Selector.from(Face.class).where("week", "=", week).and("day", "=", day));
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("liyizhe", "find someday faces error");
        }
        return list;
    }

    /**
     * 在数据库中查找some week所有Faces
     *
     * @param week 所查找的Faces所在的周
     */
    public static List<Face> findWeekFacesFromSqlite(int week) {
        List<Face> list = null;
        try {
            list = App.getDb().findAll(Selector.from(Face.class).where("week", "=", week));
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("liyizhe", "find someday faces error");
        }
        return list;
    }

    /**
     * 在数据库中更新某这一条日子
     *
     * @param life 所要更新的日子
     */
    public static boolean updateLifeToSqlite(Life life) {
        try {
            // The finally block posts the refreshed selected day whether the save succeeds or
            // fails.
            App.getDb().saveOrUpdate(life);
            LogUtil.i("liyizhe", "updateLife to sqlite is succeed " + life.getDate());
            return true;
        } catch (DbException e) {
            LogUtil.i("liyizhe", "updateLife to sqlite is error " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Posts the list built from the selected-day lives held in memory, not a fresh
            // database read.
            updateSelectedDayLifes();
        }
        return false;
    }

    /**
     * 在数据库中更新多个Life
     *
     * @param lifes 所要更新的Life集合
     */
    public static boolean updateAllLifeToSqlite(List<Life> lifes) {
        try {
            // A single saveOrUpdateAll call for the whole list; any DbException makes the method
            // return false.
            App.getDb().saveOrUpdateAll(lifes);
            LogUtil.i("liyizhe", "updateAllLife to sqlite is succeed ");
            return true;
        } catch (DbException e) {
            LogUtil.i("liyizhe", "updateAllLife to sqlite is error " + e.getMessage());
            e.printStackTrace();
        } finally {
            updateSelectedDayLifes();
        }
        return false;
    }

    public static void removeSelectedDayFromSqlite(int indexOfDay) {
        // Removes both the face and the life in slot indexOfDay of the currently selected day, so
        // the selection must already be loaded by queryEventOfDay.
        removeFaceFromSqlite(getSelectedDayFaces().getFaceOfDay(indexOfDay));
        removeLifeFromSqlite(getSelectedDayLifes().getDayOfIndexLife(indexOfDay));
    }

    /**
     * 在数据库中移除某这一条日子
     *
     * @param lifeData 所要移除的日子
     */
    public static boolean removeLifeFromSqlite(Life lifeData) {
        // Date, week, day and position are read before deletion because they are needed for the
        // alarm actions and the refresh afterwards.
        String date = lifeData.getDate();
        int w = lifeData.getWeek();
        int d = lifeData.getDay();
        int indexOfDay = lifeData.getPosition();
        synchronized (lockRemoveFromSqlite) {
            try {
                App.getDb().delete(lifeData);
                LogUtil.i("liyizhe", "remouveLife to sqlite is succued  indexOfDay  " + indexOfDay);
                // 与alarmOperation(Context, Life)中添加闹钟时的action保持一致
                String alarmTime = date + "位置为 ： " + indexOfDay;

                // The day-level alarm from alarmOperation(Context, Face) uses the bare date as its
                // action.
                String faceTime = date;
                cancelAlarm(App.getApp().getBaseContext(), alarmTime);
                // getDayFaces reads the database again after the delete; the day-level alarm is
                // cancelled only when no slot of that day still has an icon.
                if (getdayFacesCount(getDayFaces(w, d)) <= 0) {
                    cancelAlarm(App.getApp().getBaseContext(), faceTime);
                }
            } catch (DbException e) {
                LogUtil.i("liyizhe", "remouveLife to sqlite is error " + e.getMessage());
                e.printStackTrace();
            } finally {
                // Runs even after a DbException, so the selected day is re-queried and listeners
                // get the current rows.
                updateSelectedLife(date, w, d);
            }
        }
        return false;
    }

    /**
     * 在数据库中查找some day所有Lifes
     *
     * @param date 那天的日期
     */
    public static List<Life> findDayLifesFromSqlite(String date) {
        List<Life> list = null;
        try {
            // Ordered by position, so overlaying in queryEventOfDay processes slots from low to
            // high.
            list = App.getDb().findAll(Selector.from(Life.class).where("date", "=", date).orderBy("position"));
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("liyizhe", "find someday lifes error");
        }
        return list;
    }

    /**
     * 查找所有的Life
     */
    public static List<Life> findAllLifesFromSqlite() {
        List<Life> list = null;
        try {
            list = App.getDb().findAll(Selector.from(Life.class));
        } catch (DbException e) {
            e.printStackTrace();
            LogUtil.i("liyizhe", "find all lifes error");
        }
        if (list == null) {
            list = new ArrayList<Life>();
        }
        LogUtil.i("liyizhe", "添加的日子总数为：" + list.size());
        return list;
    }

    // ///////////////////////////////////////////////////////////////////////////////

    public static List<HashMap<String, Object>> dayLifesToListData(DayLife dayLifes) {
        // 填充数据源
        List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
        // Week and day are taken from slot 0, so all four lives must belong to the same day, which
        // creteDayLifes guarantees.
        DayFaces dayFaces = getDayFaces(dayLifes.getDayOfIndexLife(0).getWeek(), dayLifes.getDayOfIndexLife(0).getDay());
        // Always four rows, one per slot, in slot order.
        for (int i = 0; i < 4; i++) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("img", dayFaces.getDayFace() == null ? 0 : dayFaces.getFaceOfDay(i).getResId());
            if (dayLifes != null) {
                Life life = dayLifes.getDayOfIndexLife(i);
                item.put("tv_indexOfDay", life.getPosition());
                item.put("tv_title", life.getTitle());
                item.put("tv_content", life.getContent());
                // Hour and minute are joined as stored, with no padding: hour "9" and minute "5"
                // give "9:5". An empty hour gives an empty string.
                item.put("tv_start_time",
                        StringUtil.isEmpty(life.getStartHour()) ? "" : life.getStartHour() + ":" + life.getStartMinu());
                item.put("tv_end_time", StringUtil.isEmpty(life.getEndHour()) ? "" : life.getEndHour() + ":" + life.getEndMinu());
                // A null clock flag is shown as false.
                item.put("sb_clock", life.getIsClock() == null ? false : life.getIsClock());
            }
            data.add(item);
        }
        return data;
    }

    public static List<HashMap<String, Object>> queryEventOfDay(String date, int week, int day) {
        // Starts with four empty lives for the date so each slot has a row even with no stored
        // data.
        DayLife currentDayLifes = new DayLife(creteDayLifes(date, week, day));
        List<Life> dayLifes = findDayLifesFromSqlite(date);
        if (dayLifes != null && dayLifes.size() > 0) {
            for (int i = 0; i < dayLifes.size(); i++) {
                // Each stored life replaces the placeholder at its position.
                currentDayLifes.setDayOfIndexLife(dayLifes.get(i).getPosition(), dayLifes.get(i));
            }
        }
        // Query and selection are one step: after this call the selected lives and faces both
        // describe this date.
        setSelectedDayLifes(currentDayLifes);
        setSelectedDayFaces(getDayFaces(week, day));
        return dayLifesToListData(currentDayLifes);
    }

    /**
     * Positions 0 to 3, each with only date, week and day set.
     */
    public static List<Life> creteDayLifes(String date, int week, int day) {
        List<Life> lifes = new ArrayList<Life>();
        for (int i = 0; i < 4; i++) {
            Life life = new Life();
            life.setDate(date);
            life.setWeek(week);
            life.setDay(day);
            life.setPosition(i);
            lifes.add(life);
        }
        return lifes;
    }

    public static void updateSelectedDayLifes() {
        // Rebuilds the list rows from the selected lives in memory and posts them.
        EventBus.getDefault().post(new UpdateSelectedDayLife(dayLifesToListData(getSelectedDayLifes())));
    }

    /**
     * 判断是否需要添加闹钟
     */
    public static boolean isAddAlarm(Life life) {
        // True only when the clock flag is TRUE and both start hour and start minute are
        // non-empty; a null flag gives false.
        return life.getIsClock() == null ? false
                : life.getIsClock()
                        && !StringUtil.isEmpty(life.getStartHour())
                        && !StringUtil.isEmpty(life.getStartMinu());
    }

    /**
     * 得到每天表情的数量
     *
     * @param dayFaces
     * @return
     */
    public static int getdayFacesCount(DayFaces dayFaces) {
        // Counts slots whose icon is non-empty; placeholders from createDayFaces are not counted.
        // A day with stored faces in slots 0 and 2 gives 2.
        int counter = 0;
        List<Face> faces = dayFaces.getDayFace();
        for (int i = 0; i < dayFaces.getDayFace().size(); i++) {
            Face face = faces.get(i);
            if (StringUtil.isNotEmpty(face.getIcon())) {
                counter++;
            }
        }
        return counter;

    }

    public static void cancelAlarm(Context context, String action) {
        UserOperationUtil.cancelAlarm(context, action);
    }

    /**
     * 进行提醒事件的添加删除修改操作
     *
     * @param context
     * @param life
     */
    public static void alarmOperation(Context context, Life life) {
        // Base time is the instant DateUtil.stringToDate gives for the life's date; the start time
        // is added to it below.
        long lifeMills = DateUtil.stringToDate(life.getDate()).getTime();
        // Built from date and slot, so each slot has its own alarm; removeLifeFromSqlite builds
        // the same string to cancel it.
        String action = life.getDate() + "位置为 ： " +  life.getPosition();
        LogUtil.i("liyizhe", "添加印章闹钟,时间为 " + action);
        // 先取消这个闹钟
        UserOperationUtil.cancelAlarm(context, action);
        if (isAddAlarm(life)) {
            // Fires five minutes before the start: start 9:30 gives 9*3,600,000 + 30*60,000 =
            // 34,200,000 ms, minus 300,000, so 33,900,000 ms after the base time, which is 9:25.
            long mills = (Integer.parseInt(life.getStartHour()) * 60 * 60 * 1000
                    + Integer.parseInt(life.getStartMinu()) * 60 * 1000 + lifeMills) - 5 * 60 * 1000;
            // Alarms whose time has already passed are not scheduled.
            if (mills >= System.currentTimeMillis()) {
                Bundle bundle = new Bundle();
                bundle.putString("title", context.getResources().getString(R.string.app_name));
                bundle.putString("time",
                        life.getTitle() + "   " + "时间 :  " + life.getStartHour() + ":" + life.getStartMinu()
                                + (StringUtil.isNotEmpty(life.getEndHour()) ? " - " + life.getEndHour() + ":"
                                + life.getEndMinu() : ""));
                // Without a stored face in this slot no face name is given, and the receiver
                // shows the launcher icon.
                Face face = getFace(life.getWeek(), life.getDay(), life.getPosition());
                bundle.putString("face_name", face == null ? null : face.getIcon());
                // The life's id is passed so the alarm can be tied back to its record.
                bundle.putInt("id", life.getId());
                UserOperationUtil.addAlarm(context, mills, action, bundle);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(mills);
                LogUtil.i("liyizhe", "添加印章闹钟成功,时间为 " + calendar.getTime().toString());
            }
        }
    }

    /**
     * 进行提醒事件的添加删除修改操作
     *
     * @param context
     * @param face
     */
    public static void alarmOperation(Context context, Face face) {
        // Base time is the instant DateUtil.stringToDate gives for the face's date.
        long faceMills = DateUtil.stringToDate(face.getDate()).getTime();
        // The bare date is the action, so one day-level alarm per date; removeLifeFromSqlite
        // cancels it with the same string.
        String action = face.getDate();
        // 先取消这个闹钟
        UserOperationUtil.cancelAlarm(context, action);
        LogUtil.i("liyizhe", "添加日子闹钟成功,时间为 " + action);
        DayFaces facesOfDay = getDayFaces(face.getWeek(), face.getDay());
        // The count is read from the database when the alarm is scheduled and is put into the
        // message; later changes do not update it unless this runs again.
        int counter = getdayFacesCount(facesOfDay);
        // 240 minutes is 14,400,000 ms, so the alarm is set four hours before the base time, and
        // only if that is still in the future.
        long mills = faceMills - 240 * 60 * 1000;
        if (mills >= System.currentTimeMillis()) {
            Bundle bundle = new Bundle();
            bundle.putString("title", context.getResources().getString(R.string.app_name));
            bundle.putString("time", "明天你有" + counter + "个日程安排请注意查看哦");
            UserOperationUtil.addAlarm(context, mills, action, bundle);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mills);
            LogUtil.i("liyizhe", "添加日子闹钟成功,时间为 " + calendar.getTime().toString());
        }
    }

    // /////////////////////////////////user///////////////////
    public static boolean isLogin() {
        // Logged in means DataObject holds a non-empty token.
        return !StringUtil.isEmpty(getDataObject().getToken());
    }

    public static void logout() {
        // Clears the user in DataObject, then tells listeners to clear shown user info.
        getDataObject().logout();
        EventBus.getDefault().post(new CleanUserInfo());
    }

    public static void initData() {
        getDataObject().initFromLocal();
    }

    /**
     * Sets the user and token, saves both locally, then posts UpdateUser; save before post so
     * listeners see stored data.
     */
    public static void updateData(String token, User user) {
        getDataObject().setMyInfo(user);
        getDataObject().setToken(token);
        getDataObject().saveInfoToLocal();
        EventBus.getDefault().post(new UpdateUser());
    }

    // /////////////////////memo/////////////////
    public static void removeAllMemos() {
        try {
            // Both tables are cleared in one try block; if deleting faces throws, lives are not
            // deleted.
            App.getDb().deleteAll(Face.class);
            App.getDb().deleteAll(Life.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static void synMemoToLocal() {
        try {
            // The range runs from the epoch start past the last day that the calendar shows (its
            // weeks run to MAX_WEEK), so every memo the calendar can show is fetched on each sync.
            MemoApi.getMemosFromServer("1970-01-01",
                    DateUtil.getTimeString(DateUtil.SimpleDateFormat__YYYY_MM_DD, DateUtils.WEEK_IN_MILLIS * MAX_WEEK),
                    new Callback<List<Memo>>(null) {
                        @Override
                        public void onSuccess(List<Memo> data) {
                            super.onSuccess(data);
                            // Local data is wiped and rewritten only when the server returns at
                            // least one memo; a null or empty reply leaves local rows as they are.
                            if (data != null && data.size() > 0) {
                                Data.removeAllMemos();
                                Data.updateMemos(data);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String msg) {
                            ToastUtil.show("同步失败");
                            super.onFailure(errorCode, msg);
                        }

                    });
        } catch (Exception e) {
            // Catches exceptions thrown while starting the request; server errors reach onFailure
            // instead.
            ToastUtil.show("同步失败");
            e.printStackTrace();
        }
    }

    public static void updateMemos(List<Memo> data) {
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // Calendar counts Sunday as 1, so subtracting 1 gives a 0-based first weekday (Sunday 0,
        // Monday 1) for the week calculation.
        int mFirstDayOfWeek = cal.getFirstDayOfWeek() - 1;

        List<Face> faces = new ArrayList<Face>();
        List<Life> lifes = new ArrayList<Life>();
        for (Memo memo : data) {
            Time time = new Time();
            time.set(DateUtil.stringToDate(memo.getDate()).getTime());
            // normalize(true) returns the moment in milliseconds, which with the zone offset gives
            // the Julian day and then the week index used by the calendar views.
            long day = time.normalize(true);
            int week = Utils.getWeeksSinceEpochFromJulianDay(Time.getJulianDay(day, time.gmtoff), mFirstDayOfWeek);
            LogUtil.i("liyizhe", "日期： " + memo.getDate() + " 对应的时间为： " + "第" + week + "周 ," + "第" + time.weekDay + "天");
            Face face = new Face();
            face.setIcon(memo.getIcon());
            face.setDate(memo.getDate());
            face.setWeek(week);
            // Time.weekDay is 0 for Sunday through 6 for Saturday, matching the 0 to 6 day range
            // of createWeekFaces.
            face.setDay(time.weekDay);
            face.setPosition(memo.getPosition());
            // Every memo becomes a face, even one without a title.
            faces.add(face);

            // A life is made only when the memo has a title; an untitled memo becomes a face
            // alone.
            if (StringUtil.isNotEmpty(memo.getTitle())) {
                Life life = new Life();
                life.setTitle(memo.getTitle());
                life.setContent(memo.getContent());
                life.setDate(memo.getDate());
                life.setWeek(week);
                life.setDay(time.weekDay);
                life.setIsClock(memo.getAlarmStatus());
                life.setStartTime(memo.getStartTime());
                life.setEndTime(memo.getEndTime());
                life.setPosition(memo.getPosition());
                lifes.add(life);
            }
        }
        // Faces are written before lives; the life write also posts a refresh of the selected day.
        updateAllFacesToSqlite(faces);
        updateAllLifeToSqlite(lifes);
    }

    public static List<Memo> findAllMemosFromLocalDb() {

        List<Face> faces = findAllFaceFromSqlite();
        List<Life> lifes = findAllLifesFromSqlite();
        int faceLen = faces.size();
        int lifeLen = lifes.size();
        List<Memo> mList = new ArrayList<Memo>();

        // One memo per stored face; a life with no face at the same date and position is not sent.
        for (int i = 0; i < faceLen; i++) {
            Memo memo = new Memo();
            memo.setIcon(faces.get(i).getIcon());
            memo.setDate(faces.get(i).getDate());
            memo.setPosition(faces.get(i).getPosition());
            for (Life life : lifes) {
                // A life matches on equal date and position; the first match is used and the loop
                // stops.
                if (life.getDate().equals(memo.getDate()) && life.getPosition().equals(memo.getPosition())) {
                    memo.setTitle(life.getTitle());
                    memo.setContent(life.getContent());
                    memo.setAlarmStatus(life.getIsClock());
                    memo.setStartTime(life.getStartTime());
                    memo.setEndTime(life.getEndTime());
                    break;
                }
            }
            mList.add(memo);
        }
        return mList;
    }

    public static void synMemosToServer() {
        List<Memo> mList = findAllMemosFromLocalDb();

        // Sends every local memo; listeners get SynMemo(1) on success and SynMemo(2) on failure.
        MemoApi.synToServerMemos(mList, new Callback<List<Memo>>(null) {
            @Override
            public void onSuccess(List<Memo> data) {
                super.onSuccess(data);
                EventBus.getDefault().post(new SynMemo(1));
            }

            @Override
            public void onFailure(String errorCode, String msg) {
                ToastUtil.show("同步失败");
                EventBus.getDefault().post(new SynMemo(2));
                super.onFailure(errorCode, msg);
            }

        });
    }

    /**
     * Same as updateData(String, User) but keeps the stored token.
     */
    public static void updateData(User user) {
        getDataObject().setMyInfo(user);
        getDataObject().saveInfoToLocal();
        EventBus.getDefault().post(new UpdateUser());
    }

}
