package app.radio

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.databinding.RadioFragmentBinding
import app.di2.AppComponent
import app.di2.ComponentRoot
import app.observers.FragmentObserver
import app.publications2.ViewStateObserver
import app.reading.fragments.BaseBindingFragment
import com.appboy.ui.inappmessage.d_2
import com.evsanor.ledevoirandroid.R
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import observers.ResultObserver
import app.connection.OrderHelper
import android.support.v4.media.session.PlaybackStateCompat

/**
 * The listening screen: plays an issue's articles aloud, with the article preview, the section
 * dots, the timeline and the play controls. Its arguments (issue_cid, issue_date,
 * issue_service_name) go to the radio service once the player is connected.
 */
class RadioFragment : BaseBindingFragment<RadioFragmentBinding>() {

    companion object {
        /** Request code of the TTS data install screen. */
        const val REQUEST_INSTALL_TTS = 10001

        /** Request code of the TTS data check. */
        const val REQUEST_CHECK_TTS = 10002

        @JvmField
        val companion: Companion = this
    }

    lateinit var viewModel: ReadingViewModel

    /** The preview image of the article being filled; set when the article changes. */
    var articlePreviewImage: ImageView? = null

    var pagePreview: RadioPagePreview? = null

    /** The issue purchase flow started when an article needs the issue. */
    var player: OrderHelper? = null

    /** Shown under a section's title when a section starts. */
    @get:JvmName("getSectionTitle")
    var title: String? = null

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> RadioFragmentBinding =
        RadioFragmentBinding::inflate

    override fun shouldBindInCreateView() = false

    override fun onBindingCreated(binding: RadioFragmentBinding) {
        // The radio graph maps ReadingViewModel to its factory.
        val factory = (ComponentRoot.ComponentHolder.sharedComponent as AppComponent).pageProvider.get()
        viewModel = ViewModelProvider(viewModelStore, factory).get(ReadingViewModel::class.java)

        val inflater = LayoutInflater.from(binding.root.context)
        // Two previews: the switcher fills the hidden one and slides it in.
        repeat(2) {
            binding.articleSwitcher.addView(
                inflater.inflate(R.layout.radio_article_preview, binding.articleSwitcher, false)
            )
        }
        binding.articleSwitcher.setOnClickListener(ArticleClickListener(this))
        binding.radioToolbarTitle.setOnClickListener(ToolbarClickListener(this))
        binding.radioToolbarMasthead.setOnClickListener(ToolbarClickListener(this))
        binding.radioToolbarToc.setOnClickListener(d_2(this, 22))
        binding.playPauseButton.setOnClickListener {
            handleRadioAction(
                if (viewModel.serviceConnection.mediaController?.playbackState?.state ==
                    PlaybackStateCompat.STATE_PLAYING
                ) ReaderCommand.PauseIntent.instance
                else ReaderCommand.PlayIntent.instance
            )
        }
        binding.seekBar.setOnSeekBarChangeListener(SeekBarListener(this))
        binding.radioLoading.setOnTouchListener(NoOpTouchListener.instance)

        val connection = viewModel.serviceConnection
        connection.ttsInstalled.observe(viewLifecycleOwner, ResultObserver(this, 11))
        connection.languageInstallRequested.observe(viewLifecycleOwner, FragmentObserver(this, -1))
        connection.isConnected.observe(viewLifecycleOwner, ViewStateObserver(viewModel, arguments ?: Bundle(), 1))

        @Suppress("UNCHECKED_CAST")
        viewLifecycleOwner.lifecycleScope.launch {
            RadioStateCollector(viewModel.playbackFlow as Flow<PlaybackEvent>, this@RadioFragment).collectState()
        }
        @Suppress("UNCHECKED_CAST")
        viewLifecycleOwner.lifecycleScope.launch {
            EventCollector(viewModel.commandFlow as Flow<RadioEvent>, this@RadioFragment).collectEvents()
        }
        @Suppress("UNCHECKED_CAST")
        viewLifecycleOwner.lifecycleScope.launch {
            ProgressCollector(viewModel.ralraRo as Flow<Pair<Int, Int>>, this@RadioFragment).collectProgress()
        }
    }

    /**
     * Plays, pauses, skips or seeks (the index is in milliseconds) through the media session; a
     * section picked in the programme menu (its index is the value) is played from its first
     * article by the navigator that the view model follows. The other commands move within the
     * issue, which the reading view model does.
     */
    fun handleRadioAction(command: ReaderCommand) {
        val controls = viewModel.mediaController ?: return
        when (command) {
            is ReaderCommand.PlayIntent -> controls.play()
            is ReaderCommand.PauseIntent -> controls.pause()
            is ReaderCommand.NextIntent -> controls.skipToNext()
            is ReaderCommand.CommandWithIndex -> controls.seekTo(command.index.toLong())
            is ReaderCommand.CommandWithValue -> viewModel.navigator?.goToSection(command.value)
            else -> {}
        }
    }

    /**
     * Refresh starts the radio provider again with the screen's arguments; a text or TTS request
     * goes to the radio service as its command; dismiss closes the screen.
     */
    fun handleRequest(request: ReaderRequest) {
        val connection = viewModel.serviceConnection
        when (request) {
            is ReaderRequest.RefreshRequest ->
                connection.sendCommand("COMMAND_INIT_RADIO_PROVIDER", arguments ?: Bundle())
            is ReaderRequest.TextRequest ->
                connection.sendCommand(request.command, Bundle().apply { putString("text", request.text) })
            is ReaderRequest.TtsForceEnglishRequest -> connection.sendCommand(request.command, null)
            is ReaderRequest.DismissRequest -> finish()
            else -> {}
        }
    }

    /** Opens the system screen that installs the TTS voice data. */
    fun installTtsData(requestCode: Int) {
        try {
            startActivityForResult(Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA), requestCode)
        } catch (e: ActivityNotFoundException) {
            finish()
        }
    }

    /** The voice data is there: the radio provider starts (again) with the screen's arguments. */
    fun onTtsDataReady() {
        handleRequest(ReaderRequest.RefreshRequest.INSTANCE)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CHECK_TTS ->
                if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) onTtsDataReady()
                else installTtsData(REQUEST_INSTALL_TTS)
            REQUEST_INSTALL_TTS -> onTtsDataReady()
        }
    }

    /** Seconds as m:ss, e.g. 75 gives 1:15. */
    fun formatTime(seconds: Int): String = String.format("%d:%02d", seconds / 60, seconds % 60)

    /**
     * A two-button dialog: the positive button runs onPositive, the negative one onNegative, and
     * cancelling it (back or outside touch) runs onCancel.
     */
    fun showDialog2(
        message: String,
        positive: String,
        negative: String,
        onPositive: Runnable,
        onCancel: Runnable,
        onNegative: Runnable
    ) {
        val context = activity ?: return
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(positive) { dialog, _ -> dialog.dismiss(); onPositive.run() }
            .setNegativeButton(negative) { dialog, _ -> dialog.dismiss(); onNegative.run() }
            .setOnCancelListener { onCancel.run() }
            .show()
    }
}
