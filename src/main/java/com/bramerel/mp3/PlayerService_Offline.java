/*
 * Runs the same player as PlayerService; only initViews changes, so each start reads its controls
 * and song list from the offline screen's static fields.
 */
package com.bramerel.mp3;

/**
 * PlayerService driving the controls and songs of the offline screen.
 */
public class PlayerService_Offline extends PlayerService {
	@Override
	protected void initViews() {
		// That screen must have been created before this service starts; otherwise these fields
		// are still null.
		btnPlay = nhacoffline.btnPlay;
		btnForward = nhacoffline.btnForward;
		btnBackward = nhacoffline.btnBackward;
		btnNext = nhacoffline.btnNext;
		btnPrevious = nhacoffline.btnPrevious;
		btnRepeat = nhacoffline.btnRepeat;
		btnShuffle = nhacoffline.btnShuffle;
		songProgressBar = nhacoffline.songProgressBar;
		songTitleLabel = nhacoffline.songTitleLabel;
		tvSinger = nhacoffline.tvSinger;
		songCurrentDurationLabel = nhacoffline.songCurrentDurationLabel;
		songTotalDurationLabel = nhacoffline.songTotalDurationLabel;
		songsList = nhacoffline.songsList;
	}
}
