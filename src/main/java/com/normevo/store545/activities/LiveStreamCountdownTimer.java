/*
 * Counts down to a live stream, showing the time left as two-digit days, hours, minutes and
 * seconds on the streaming activity's text views. CountDownTimer calls onTick at each interval and
 * onFinish once time runs out, and onFinish lets the activity take over. The arithmetic and digit
 * handling match LiveStreamCountdownTickTimer exactly, so a change to one display rule has to be
 * made in both classes.
 */
package com.normevo.store545.activities;

import android.os.CountDownTimer;

class LiveStreamCountdownTimer extends CountDownTimer {

  final LiveStreamingActivity activity;

  LiveStreamCountdownTimer(LiveStreamingActivity liveStreamingActivity, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    activity = liveStreamingActivity;
  }

  @Override public void onFinish() {
    activity.onCountdownFinished();
  }

  @Override public void onTick(long millis) {
    // Every figure comes from the remainder left by the larger units; 3723000 ms is 0 days, 1
    // hour, 2 minutes and 3 seconds.
    long days = millis / (1000 * 60 * 60 * 24);
    long hours = (millis % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
    long minutes = ((millis % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);
    long seconds = (((millis % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

    if (days != 0) {
      String day = String.valueOf(days);
      // The first character goes to the tens view and the second to the units view; a 100-day
      // count would display as 10.
      if (day.length() > 1) {
        activity.dayTensText.setText(String.valueOf(day.charAt(0)));
        activity.dayUnitsText.setText(String.valueOf(day.charAt(1)));
      } else {
        // Single digits get a leading 0, so 5 days shows as 0 and 5.
        activity.dayTensText.setText("0");
        activity.dayUnitsText.setText(String.valueOf(day));
      }
    } else {
      // On zero only the units view becomes 0; the tens view is not touched.
      activity.dayUnitsText.setText("0");
    }

    // The same branching repeats for hours, minutes and seconds with their own views.
    if (hours != 0) {
      String hour = String.valueOf(hours);
      if (hour.length() > 1) {
        activity.hourTensText.setText(String.valueOf(hour.charAt(0)));
        activity.hourUnitsText.setText(String.valueOf(hour.charAt(1)));
      } else {
        activity.hourTensText.setText("0");
        activity.hourUnitsText.setText(String.valueOf(hour));
      }
    } else {
      activity.hourUnitsText.setText("0");
    }

    if (minutes != 0) {
      String minute = String.valueOf(minutes);
      if (minute.length() > 1) {
        activity.minuteTensText.setText(String.valueOf(minute.charAt(0)));
        activity.minuteUnitsText.setText(String.valueOf(minute.charAt(1)));
      } else {
        activity.minuteTensText.setText("0");
        activity.minuteUnitsText.setText(String.valueOf(minute));
      }
    } else {
      activity.minuteUnitsText.setText("0");
    }

    if (seconds != 0) {
      String second = String.valueOf(seconds);
      if (second.length() > 1) {
        activity.secondTensText.setText(String.valueOf(second.charAt(0)));
        activity.secondUnitsText.setText(String.valueOf(second.charAt(1)));
      } else {
        activity.secondTensText.setText("0");
        activity.secondUnitsText.setText(String.valueOf(second));
      }
    } else {
      activity.secondUnitsText.setText("0");
    }
  }
}
