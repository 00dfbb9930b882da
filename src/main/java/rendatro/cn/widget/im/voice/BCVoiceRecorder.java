/*
 * Records microphone audio into an MP3 file in the download sound folder and reports the input
 * level to a Handler. startRecording stops and drops any earlier recorder, names a new file from
 * WeTalkCacheUtil.readPersonID() plus the current time, and starts the recorder. It then begins a
 * poll that reposts itself every 100 ms and sends the volume divided by 20 as each Message's what.
 * Once isRecording is false or recorder is null, the poll sends one final 0 and stops.
 * stopRecoding keeps the file, while discardRecording deletes it.
 */
package rendatro.cn.widget.im.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.czt.mp3recorder.MP3Recorder;
import com.belvelor.framework.utils.FilePathUtil;
import com.belvelor.framework.utils.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import rendatro.cn.utils.WeTalkCacheUtil;

public class BCVoiceRecorder {
	MP3Recorder recorder;
	private boolean isRecording = false;
	private Handler handler;
	private File file;
	private String voiceFileName = null;
	private long startTime;
	static final String EXTENSION = ".mp3";

	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();
		}
	};

	public BCVoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	public String startRecording(Context context) {
		file = null;
		try {
			if (recorder != null) {
				if (recorder.isRecording()) {
					recorder.stop();
				}
				recorder = null;
			}
			voiceFileName = getVoiceFileName(WeTalkCacheUtil.readPersonID());
			file = FileUtil.createFile(FilePathUtil.getDownloadSoundFolder().getAbsolutePath(), voiceFileName);
			recorder = new MP3Recorder(file);
			isRecording = true;
			recorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			isRecording = false;
			recorder = null;
			file = null;
		}
		// If the recorder failed to start, recorder is null here. This then sends a single level 0
		// and no polling starts, and null is returned.
		updateMicStatus();
		startTime = new Date().getTime();
		return file != null ? file.getAbsolutePath() : null;
	}

	private void updateMicStatus() {
		if (recorder != null && isRecording) {
			Message msg = new Message();
			// Integer division, so a volume of 65 gives level 3.
			msg.what = recorder.getVolume() / 20;
			handler.postDelayed(mUpdateMicStatusTimer, 100);
			handler.sendMessage(msg);
		} else {
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

	/** 停止语音录制并删除录音文件 **/
	public void discardRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
				recorder = null;
				if (file != null && file.exists() && !file.isDirectory()) {
					file.delete();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			isRecording = false;
		}
	}

	/**
	 * 停止语音录制，返回录音时长（秒）；文件无效时返回 401，未在录音时返回 0.
	 */
	public long stopRecoding() {
		if (recorder != null) {
			try {
				isRecording = false;
				if (recorder.isRecording()) {
					recorder.stop();
				}
				recorder = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (file != null && file.exists() && file.isFile()) {
				if (file.length() == 0) {
					file.delete();
					return 401;
				}
				// Time since startRecording, truncated to whole seconds: 4,900 ms gives 4.
				return (new Date().getTime() - startTime) / 1000;
			} else {
				return 401;
			}
		} else {
			return 0;
		}
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (recorder != null) {
			recorder.stop();
		}
	}

	private String getVoiceFileName(String uid) {
		Time t = new Time();
		t.setToNow();
		// Keeps the first 15 characters of Time.toString(), which are the date and time down to
		// the second, so two recordings started in the same second get the same name.
		return uid + t.toString().substring(0, 15) + EXTENSION;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public String getVoiceFilePath() {
		// Only valid after a successful startRecording, because file is null before then and after
		// a failed start.
		return file.getAbsolutePath();
	}

	public String getVoiceFileName() {
		return voiceFileName;
	}
}
