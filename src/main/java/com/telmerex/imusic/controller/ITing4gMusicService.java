package com.telmerex.imusic.controller;

import com.telmerex.music.service.MusicPlayerService;

/**
 * The background music service under the name the push messages use: push type 10 starts it so
 * that the player is up before the app is opened.
 */
public class ITing4gMusicService extends MusicPlayerService {
}
