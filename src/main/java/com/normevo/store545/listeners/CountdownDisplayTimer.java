/*
 * Counts down and shows the time left as day, hour, minute and second fields, each split across a
 * tens and an ones text view. Each tick breaks the remaining milliseconds into whole days, then
 * hours, minutes and seconds from what is left. When time runs out the timer gives its container
 * and layout model back to the product list fragment to rebuild the countdown layout.
 */
package com.normevo.store545.listeners;

import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import plobalapps.android.baselib.model.LayoutModel;

class CountdownDisplayTimer extends CountDownTimer {
  final LayoutModel model;
  final ProductListFragment owner;
  final LinearLayout container;
  final TextView dayOnesView;
  final TextView dayTensView;
  final TextView hourOnesView;
  final TextView hourTensView;
  final TextView minuteOnesView;
  final TextView minuteTensView;
  final TextView secondOnesView;
  final TextView secondTensView;

  CountdownDisplayTimer(ProductListFragment pOwner, long millisInFuture,
      long countDownInterval, TextView pDayTensView, TextView pDayOnesView,
      TextView pHourTensView, TextView pHourOnesView,
      TextView pMinuteTensView, TextView pMinuteOnesView,
      TextView pSecondTensView, TextView pSecondOnesView, LinearLayout pContainer,
      LayoutModel pModel) {
    super(millisInFuture, countDownInterval);
    owner = pOwner;
    dayTensView = pDayTensView;
    dayOnesView = pDayOnesView;
    hourTensView = pHourTensView;
    hourOnesView = pHourOnesView;
    minuteTensView = pMinuteTensView;
    minuteOnesView = pMinuteOnesView;
    secondTensView = pSecondTensView;
    secondOnesView = pSecondOnesView;
    container = pContainer;
    model = pModel;
  }

  @Override public void onFinish() {
    // Called once the countdown ends; the digit views are not reset here.
    owner.updateCountdownLayout(container, model);
  }

  @Override public void onTick(long millisUntilFinished) {
    // The unit products fit in int, a day being 86,400,000 ms. Example: 90,061,000 ms gives 1 day,
    // leaving 3,661,000, then 1 hour, 1 minute and 1 second.
    long days = millisUntilFinished / (1000 * 60 * 60 * 24);
    millisUntilFinished -= (days * (1000 * 60 * 60 * 24));
    long hours = millisUntilFinished / (1000 * 60 * 60);
    millisUntilFinished -= (hours * (1000 * 60 * 60));
    long minutes = millisUntilFinished / (1000 * 60);
    millisUntilFinished -= (minutes * (1000 * 60));
    long seconds = millisUntilFinished / (1000);
    // A nonzero value is split by its first two characters: 5 shows as 0 and 5, 12 as 1 and 2. A
    // day count of 100 or more shows only its first two digits, so 123 appears as 1 and 2.
    if (days != 0) {

      String dayString = String.valueOf(days);
      if (dayString.length() > 1) {
        dayTensView.setText(String.valueOf(dayString.charAt(0)));
        dayOnesView.setText(String.valueOf(dayString.charAt(1)));
      } else {
        dayTensView.setText("0");
        dayOnesView.setText(dayString);
      }
    } else {
      // At zero only the ones view is written; the tens view keeps its last text, which is 0 after
      // any one-digit value.
      dayOnesView.setText("0");
    }
    if (hours != 0) {

      String hourString = String.valueOf(hours);
      if (hourString.length() > 1) {
        hourTensView.setText(String.valueOf(hourString.charAt(0)));
        hourOnesView.setText(String.valueOf(hourString.charAt(1)));
      } else {
        hourTensView.setText("0");
        hourOnesView.setText(hourString);
      }
    } else {
      // Same rule as days: a zero hour count clears only the ones digit.
      hourOnesView.setText("0");
    }
    if (minutes != 0) {

      String minuteString = String.valueOf(minutes);
      if (minuteString.length() > 1) {
        minuteTensView.setText(String.valueOf(minuteString.charAt(0)));
        minuteOnesView.setText(String.valueOf(minuteString.charAt(1)));
      } else {
        minuteTensView.setText("0");
        minuteOnesView.setText(minuteString);
      }
    } else {
      minuteOnesView.setText("0");
    }
    if (seconds != 0) {

      String secondString = String.valueOf(seconds);
      if (secondString.length() > 1) {
        secondTensView.setText(String.valueOf(secondString.charAt(0)));
        secondOnesView.setText(String.valueOf(secondString.charAt(1)));
      } else {
        secondTensView.setText("0");
        secondOnesView.setText(secondString);
      }
    } else {
      // Seconds follow the same split; once below 10 the tens view already reads 0, so writing
      // only the ones view is enough.
      secondOnesView.setText("0");
    }
  }
}
