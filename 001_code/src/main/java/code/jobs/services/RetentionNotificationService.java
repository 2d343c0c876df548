/*
 * Runs as an intent service that decides whether to show a retention notification now and when to
 * run next. Each run asks the Api for the notification and stores it in Preferences. If no data
 * arrives, it rebuilds the notification from Preferences instead. Empty text cancels the pending
 * alarm. Otherwise today's window between the stored from and to times is compared with the
 * current time and with the days elapsed since the last visit, and the next run is set at a random
 * moment in today's or tomorrow's window.
 */
package code.jobs.services;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import code.data.RetentionNotification;
import code.di.PresenterComponent;
import code.network.api.Api;
import code.network.api.ApiResponse;
import code.utils.Preferences;
import code.utils.Tools;
import code.utils.managers.ManagerNotifications;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class RetentionNotificationService extends BaseService {

    public static final String TAG = "RetentionNotificationService";

    /**
     * Filled by RetentionNotificationService_MembersInjector through the component handed to
     * inject.
     */
    Api api;

    public RetentionNotificationService() {
        super(TAG);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Tools.Companion.log(TAG, "onStart()");
        super.onStart(intent, startId);
    }

    @Override
    public void onDestroy() {
        Tools.Companion.log(TAG, "onDestroy()");
        super.onDestroy();
    }

    @Override
    public void inject(PresenterComponent injector) {
        injector.inject(this);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Tools.Companion.log(TAG, "onHandleIntent()");

        try {
            // Null when the Api gave no data during subscribe, and then the Preferences copy is
            // used. A fetched notification instead replaces the stored settings, so later runs
            // fall back to it.
            RetentionNotification retentionNotification = fetchRetentionNotification();

            if (retentionNotification == null) {
                retentionNotification = buildNotificationFromPreferences();
            } else {
                saveNotification(retentionNotification);
            }

            // Empty text switches the feature off: the alarm is cancelled and no next run is
            // scheduled from here.
            if (retentionNotification.getText().isEmpty()) {
                RetentionNotificationService.cancel(this);
            } else {

                Calendar calendar = Calendar.getInstance();
                // Both bounds take their date from the same calendar. With from 10:00, to 20:00
                // and the current time 15:30, the current time falls inside the window.
                Calendar minCalendar = getTodayAt(this, calendar, Preferences.Companion.getRetentionFromTime());
                Calendar maxCalendar = getTodayAt(this, calendar, Preferences.Companion.getRetentionToTime());

                int elapsedDays = getElapsedDays();
                // Example: a last visit 50 hours ago gives 2 elapsed days. With a threshold of 2
                // the time checks run; with a threshold of 3 the next run moves to tomorrow's
                // window.
                if (elapsedDays >= Preferences.Companion.getRetentionNumberDay()) {

                    // Before the window opens: nothing is shown, and a random time inside today's
                    // window is picked.
                    if (calendar.getTime().before(minCalendar.getTime())) {
                        scheduleService(this, maxCalendar, minCalendar);
                    } else if (calendar.getTime().before(maxCalendar.getTime())) {
                        // Inside the window the notification is shown. Both bounds then move one
                        // day ahead, so the next run lands in tomorrow's window.
                        ManagerNotifications.Companion.showRetentionNotification(this, retentionNotification);
                        minCalendar.add(Calendar.DATE, 1);
                        maxCalendar.add(Calendar.DATE, 1);
                        scheduleService(this, maxCalendar, minCalendar);
                    } else {
                        // Past the window: today is skipped and a time in tomorrow's window is
                        // chosen.
                        minCalendar.add(Calendar.DATE, 1);
                        maxCalendar.add(Calendar.DATE, 1);
                        scheduleService(this, maxCalendar, minCalendar);
                    }
                } else {
                    // Too few days since the last visit, so the check is retried tomorrow within
                    // the window.
                    minCalendar.add(Calendar.DATE, 1);
                    maxCalendar.add(Calendar.DATE, 1);
                    scheduleService(this, maxCalendar, minCalendar);
                }
            }
        } catch (Throwable e) {
            // Any failure is only logged, such as a bad time string or a window whose end is not
            // after its start. A run that throws before scheduleService finishes leaves no next
            // run set.
            Tools.Companion.logE(TAG, "ERROR!!! onHandleIntent()", e);
        }
    }

    @SuppressLint("CheckResult")
    private RetentionNotification fetchRetentionNotification() {
        // The reference is read right after subscribing. It therefore holds data only if the
        // observable emitted synchronously during subscribe; a later emission arrives after null
        // has already been returned.
        AtomicReference<RetentionNotification> retentionNotificationAtomicReference = new AtomicReference();

        api.getRetentionNotification().subscribe(response -> handleResponse(retentionNotificationAtomicReference, response));

        return retentionNotificationAtomicReference.get();
    }

    /**
     * A null response leaves the reference empty, which the caller treats as no notification.
     */
    private static void handleResponse(AtomicReference<RetentionNotification> retentionNotificationAtomicReference, ApiResponse<RetentionNotification> response) {
        if (response != null) {
            retentionNotificationAtomicReference.set(response.getData());
        }
    }

    private RetentionNotification buildNotificationFromPreferences() {
        String text = Preferences.Companion.getRetentionText();
        String timeFrom = Preferences.Companion.getRetentionFromTime();
        String timeTo = Preferences.Companion.getRetentionToTime();
        Integer daysPlayNotNotif = Preferences.Companion.getRetentionNumberDay();

        return new RetentionNotification(timeFrom, timeTo, daysPlayNotNotif, text);
    }

    private void saveNotification(RetentionNotification retentionNotification) {
        Preferences.Companion.setRetentionNotification(retentionNotification);
    }

    /**
     * The TimeUnit conversion truncates, so 47 hours counts as 1 day. A stored value of 0 yields 0
     * days.
     */
    private int getElapsedDays() {
        long lastTime = Preferences.Companion.getLastVisitTime();

        int elapsedDays;
        if (lastTime != 0L) {
            elapsedDays = (int) TimeUnit.DAYS.convert(System.currentTimeMillis() - lastTime, TimeUnit.MILLISECONDS);
        } else {
            elapsedDays = 0;
        }

        return elapsedDays;
    }

    /**
     * Passes request code 2, the same code cancel uses to build its matching pending intent.
     */
    private static void scheduleService(Context context, Calendar maxCalendar, Calendar minCalendar) {
        Long startTime = randomTimeBetween(maxCalendar, minCalendar);
        Tools.Companion.log(TAG, "calculateAndStartService(" + startTime + ")");
        Tools.Companion.startService(context, RetentionNotificationService.class, startTime, 2);
    }

    /**
     * Parses an HH:mm string with the configuration locale through Tools. It then copies the year
     * and day of year from the given calendar, so the time of day lands on that calendar's date.
     */
    private static Calendar getTodayAt(Context context, Calendar calendar, String hour) {
        Locale locale = context.getResources().getConfiguration().locale;

        Calendar retentionStart = Calendar.getInstance();
        retentionStart.setTimeInMillis(Tools.Companion.convertDateStringToLong(hour, "HH:mm", locale));

        retentionStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        retentionStart.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR));

        return retentionStart;
    }

    private static Long randomTimeBetween(Calendar maxCalendar, Calendar minCalendar) {
        // Example: 10:00 to 20:00 gives 36,000,000 ms, and the start is min plus a random value in
        // [0, 36,000,000). nextInt needs a positive bound, so the to time must be later than the
        // from time. The int cast holds for gaps under about 24 days.
        int diffInMs = (int) (maxCalendar.getTimeInMillis() - minCalendar.getTimeInMillis());
        Long longDate = minCalendar.getTimeInMillis() + new Random().nextInt(diffInMs);

        new Date(longDate);

        return longDate;
    }

    /**
     * Builds an intent for this service with request code 2 and FLAG_CANCEL_CURRENT, and
     * AlarmManager.cancel removes the alarm matching that intent. Failures are logged as crashes,
     * not thrown.
     */
    public static void cancel(Context context) {
        Tools.Companion.logI(TAG, "cancel()");
        try {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(ALARM_SERVICE);

            Intent intent = new Intent(context, RetentionNotificationService.class);
            PendingIntent alarmIntent = PendingIntent.getService(context, 2, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(alarmIntent);
        } catch (Throwable e) {
            Tools.Companion.logCrash(TAG, "ERROR!!! cancel()", e);
        }
    }
}
