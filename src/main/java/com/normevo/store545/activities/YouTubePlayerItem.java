package com.normevo.store545.activities;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

/**
 * A YouTube page of the product page: its player, once ready (a), and the second to start at (b).
 */
class YouTubePlayerItem {
    YouTubePlayer a;
    float b;
}
