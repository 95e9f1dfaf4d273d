/*
 * Runs the same player as PlayerService, but every start reads its controls and song list from the
 * search player's static fields.
 */
package com.bramerel.mp3;

/**
 * PlayerService driving the controls and songs of the search player.
 */
public class PlayerService_Timkiem extends PlayerService {
	@Override
	protected void initViews() {
		btnPlay = Main_playerActivityTimkiem.btnPlay;
		btnForward = Main_playerActivityTimkiem.btnForward;
		btnBackward = Main_playerActivityTimkiem.btnBackward;
		btnNext = Main_playerActivityTimkiem.btnNext;
		btnPrevious = Main_playerActivityTimkiem.btnPrevious;
		btnRepeat = Main_playerActivityTimkiem.btnRepeat;
		btnShuffle = Main_playerActivityTimkiem.btnShuffle;
		songProgressBar = Main_playerActivityTimkiem.songProgressBar;
		songTitleLabel = Main_playerActivityTimkiem.songTitleLabel;
		tvSinger = Main_playerActivityTimkiem.tvSinger;
		songCurrentDurationLabel = Main_playerActivityTimkiem.songCurrentDurationLabel;
		songTotalDurationLabel = Main_playerActivityTimkiem.songTotalDurationLabel;
		// The songLink extra is matched against this list's "SourceTrinh" values; if none matches,
		// playback starts at index 0.
		songsList = Main_playerActivityTimkiem.songsList;
	}
}
