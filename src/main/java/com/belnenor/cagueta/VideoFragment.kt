/*
 * Plays one bundled video resource in a VideoView that fills its container. newInstance stores the
 * resource ID in the fragment arguments, and onCreateView reads it back, builds an
 * android.resource URI, attaches playback controls and starts playing once the video is prepared.
 * A missing ID or a setup error is only logged, and the empty VideoView is still returned.
 */
package com.belnenor.cagueta

import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.MediaController
import android.widget.VideoView

import androidx.fragment.app.Fragment

class VideoFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val videoView = VideoView(context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        try {
            // Obtenha o ID do recurso de vídeo a partir dos argumentos passados
            val videoResId = arguments?.getInt(ARG_VIDEO_RES_ID)
            // videoResId is null only when arguments is null; getInt gives 0 for an absent key, so
            // this else branch covers only a fragment with no arguments at all.
            if (videoResId != null) {
                val videoUri = Uri.parse("android.resource://${context.packageName}/$videoResId")
                Log.d("VideoFragment", "Playing video from URI: $videoUri")
                videoView.setVideoURI(videoUri)

                // Adicione um MediaController para controlar a reprodução do vídeo
                val mediaController = MediaController(context).apply {
                    // The controller bar is positioned relative to the VideoView.
                    setAnchorView(videoView)
                }
                videoView.setMediaController(mediaController)

                // Loading the URI is asynchronous, so playback starts only once the player is
                // prepared.
                videoView.setOnPreparedListener {
                    videoView.start()
                }

                videoView.setOnErrorListener { mp, what, extra ->
                    Log.e("VideoFragment", "Error playing video: what=$what, extra=$extra")
                    // Returning true marks the error as handled, so VideoView shows no error
                    // dialog of its own.
                    true
                }
            } else {
                Log.e("VideoFragment", "Video resource ID not found in arguments")
            }
        } catch (e: Exception) {
            Log.e("VideoFragment", "Error initializing VideoView", e)
        }

        return videoView
    }


    companion object {
        private const val ARG_VIDEO_RES_ID = "video_res_id"

        /**
         * Keeping the ID in arguments lets it survive the fragment being recreated by the system.
         */
        fun newInstance(videoResId: Int): VideoFragment {
            val fragment = VideoFragment()
            val args = Bundle().apply {
                putInt(ARG_VIDEO_RES_ID, videoResId)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
