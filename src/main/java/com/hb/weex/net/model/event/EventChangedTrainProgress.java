/*
 * Carries a train identifier, a float progress value and an updated flag. getTrainId can return
 * null, and progress has no range check here.
 */
package com.hb.weex.net.model.event;

public class EventChangedTrainProgress {
    private boolean isUpdated;
    private String trainId;
    private float progress;

    public boolean getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(boolean updated) {
        isUpdated = updated;
    }

    public String getTrainId() {
        return trainId;
    }

    public void setTrainId(String trainId) {
        this.trainId = trainId;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
