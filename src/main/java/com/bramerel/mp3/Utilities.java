package com.bramerel.mp3;

/**
 * Handler time và tính toán về phần trăm thanh seekbar nàe
 */
 
public class Utilities {

    /**
     * Tinh toan thoi gian tu ms to ten "00:00"
     */
    public String milliSecondsToTimer(long milliseconds){
        // Formats as [h:]m:ss; minutes are not zero-padded, so 3725000 ms gives "1:2:05".
        String finalTimerString = "";
        String secondsString = "";
 
        // Convert total duration into time
           int hours = (int)( milliseconds / (1000*60*60));
           int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
           int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }
 
        // neu nhu second nho hon 10
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}
 
        finalTimerString = finalTimerString + minutes + ":" + secondsString;
 
        // return timer string
        return finalTimerString;
    }
    
    /**
     * Get Progress percentage
     * @param currentDuration
     * @param totalDuration
     * */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        Double percentage = 0.0;
         
        // Whole seconds only, so sub-second progress is dropped. A total under one second gives
        // division by zero, which in double yields NaN or Infinity rather than an exception.
        long currentSeconds = currentDuration / 1000;
        long totalSeconds = totalDuration / 1000;
         
        // ngan ngoc phan tram
        percentage =(((double)currentSeconds)/totalSeconds)*100;
         
        // return percentage
        return percentage.intValue();
    }
 
    /**
     * Maps a 0-100 progress to milliseconds at whole-second precision: 50 over 245500 ms gives 122
     * s, returned as 122000.
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration = 0;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);
         
        // return current duration in milliseconds
        return currentDuration * 1000;
    }
}
