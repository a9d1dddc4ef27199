/*
 * Records the microphone as AMR-NB into a source file (slot 0) under the cache directory, then
 * cuts that growing file into numbered slices. Each getFileFromAll call copies only the bytes
 * written since the previous cut, tracked by copyStart and copyEnd, and the first id resets that
 * cursor to byte 0. backupRecordFile joins slices 1 to 8 in order into one file on external
 * storage, and deleteAllRecordFile removes the source and every slice. The intended order is
 * beginRecording, then slice requests in rising id order, then stopRecording.
 */
package com.telmerex.imusic.controller.search.voice;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;

import com.telmerex.net.Log;

import java.io.File;
import java.io.RandomAccessFile;

public class VoiceRecorder {

	/**
	 * Slice ids run from FILE_FIRST to FILE_LAST; id 0 is kept for the live recording file written
	 * by MediaRecorder.
	 */
	public static final int FILE_FIRST = 1;
	public static final int FILE_LAST = 8;
	/**
	 * Static, so it is shared by every instance; beginRecording refuses to start while it is true.
	 */
	public static boolean isRecording = false;

	/**
	 * An id equal to FirstlimitTime makes getFileFromAll restart copying from byte 0.
	 */
	public static final int FirstlimitTime = 1;
	public static final int CommonlimitTime = 1;
	public static final int LastlimitTime = 2;

	private MediaRecorder mediaRecorder;
	private File recordDir;

	/**
	 * Byte range of the source file that was last copied into a slice; copyEnd is where the next
	 * slice starts.
	 */
	private int copyStart = 0;
	private int copyEnd = 0;

	private Context context;

	public VoiceRecorder(Context context) {
		this.context = context;

		// File ignores the leading slash in the child name, so this resolves to voiceSearch inside
		// the cache directory.
		recordDir = new File(context.getCacheDir(), "/voiceSearch/");
	}

	/**
	 * 获取存储声音的文件
	 */
	public File getRecordFile(int id) {
		File recordFile = null;

		try {
			// Only builds a path; it does not check for or create the file.
			recordFile = new File(recordDir, "IMusic_Source_File_" + id + ".amr");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return recordFile;
	}

	/**
	 * 备份录音源文件，把所有子文件合成到外部存储的一个文件中
	 * @param vFileName 备份文件名的一部分
	 * @return 所有子文件都已合成时返回true，缺少子文件时返回false
	 */
	public synchronized boolean backupRecordFile(String vFileName) {
		boolean result = false;
		// Nothing is done and false is returned when the name is empty or external storage is not
		// mounted.
		if (!TextUtils.isEmpty(vFileName)
				&& Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
			File backupDir = new File(Environment
					.getExternalStorageDirectory() + "/IMusic_Record_Backup/");
			if (!backupDir.exists()) {
				backupDir.mkdirs();
			}
			File resultFile = new File(backupDir,
					"IMusic_Backup_File_" + vFileName + ".amr");
			// An older backup with the same name is removed so the merge writes into an empty
			// file.
			if (resultFile.exists()) {
				resultFile.delete();
			}
			RandomAccessFile resultAccess = null;
			try {
				resultAccess = new RandomAccessFile(resultFile, "rw");
				// Slices are appended in id order, and the first missing id stops the merge and
				// returns false, leaving the earlier slices in the backup. Example: if slices 1 to
				// 3 exist, the backup holds those three and the log reports 3.
				for (int i = FILE_FIRST; i <= FILE_LAST; i++) {
					File tmpFile = new File(recordDir,
							"IMusic_Source_File_" + i + ".amr");
					RandomAccessFile tmpFileAccess = null;
					if (!tmpFile.exists()) {
						Log.error("成功合成前 " + (i - 1) + " 个音频源文件：IMusic_Backup_File_"
								+ vFileName + ".amr，大小：" + resultFile.length());
						// Returning here still runs the outer finally, which closes the backup
						// file.
						return result;
					}
					try {
						byte[] buf = new byte[2048];
						boolean readFinish = false;
						tmpFileAccess = new RandomAccessFile(tmpFile, "r");
						while (!readFinish) {
							// read returns -1 at end of file, which ends the loop; an empty slice
							// adds nothing.
							int length = tmpFileAccess.read(buf);
							if (length > 0) {
								resultAccess.write(buf, 0, length);
								buf = new byte[2048];
							} else {
								readFinish = true;
							}
						}
					} catch (Exception ex) {
						// A read failure in one slice is logged and ends the merge with false.
						ex.printStackTrace();
						return result;
					} finally {
						if (tmpFileAccess != null) {
							try {
								tmpFileAccess.close();
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				return result;
			} finally {
				if (resultAccess != null) {
					try {
						resultAccess.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			Log.error("成功合成所有音频源文件：IMusic_Backup_File_"  + vFileName
					+ ".amr，大小：" + resultFile.length());
			// Reached only after all eight slices were appended.
			result = true;
		}
		return result;

	}

	/**
	 * 复制录音源文件中上次复制位置之后新增的部分，生成第 id 个子文件
	 */
	private File copyRecordFile(int id) {
		File copyFile = null;
		// Slot 0 is the file MediaRecorder writes, so slices are cut from a file that may still be
		// growing.
		File tmpFile = new File(recordDir, "IMusic_Source_File_" + 0 + ".amr");
		if (!tmpFile.exists()) {// 录音源文件没有
			return copyFile;
		}
		copyFile = new File(recordDir, "IMusic_Source_File_" + id + ".amr");

		if (copyFile.exists()) {
			copyFile.delete();
		}

		int fileLength = (int)tmpFile.length();

		// Example: with copyEnd 4096 and a source of 10000 bytes, 5904 bytes are copied and
		// copyEnd becomes 10000.
		int needCopy = fileLength - copyEnd;
		// When nothing new was written, null is returned, and any old slice with this id has
		// already been deleted above.
		if (needCopy <= 0) {
			return null;
		}
		RandomAccessFile access = null;
		RandomAccessFile copyAccess = null;
		try {
			access = new RandomAccessFile(tmpFile, "r");
			copyAccess = new RandomAccessFile(copyFile, "rw");
			access.seek(copyEnd);
			copyAccess.seek(0);

			boolean readFinish = false;
			while (!readFinish) {
				byte[] buf = new byte[2048];
				int length;
				// Full 2048-byte reads are used while at least that much remains, then one read of
				// exactly the rest, so no bytes past fileLength are copied.
				if (needCopy >= 2048) {
					length = access.read(buf);
					copyAccess.write(buf, 0, length);
				} else {
					length = access.read(buf, 0, needCopy);
					copyAccess.write(buf, 0, length);
				}
				needCopy -= length;
				if (needCopy <= 0) {
					readFinish = true;
				}
			}

			// The cursor moves only when the copy finishes without throwing; after an exception
			// copyEnd keeps its old value.
			copyStart = copyEnd;
			copyEnd = fileLength;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (access != null) {
				try {
					access.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (copyAccess != null) {
				try {
					copyAccess.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		Log.error("成功拷贝录音文件IMusic_Source_File_" + id
				+ ".amr  位置" + copyStart + "-" + copyEnd + "  大小"
				+ copyFile.length());
		return copyFile;
	}

	/**
	 * 获取第 id 个录音子文件，id 为第一个时从源文件开头复制
	 */
	public File getFileFromAll(int id) {
		// Passing FirstlimitTime resets the cursor so that slice starts at byte 0; any other id
		// continues from the previous slice, so ids should be requested in order after each new
		// recording.
		if (id == FirstlimitTime) {
			copyEnd = 0;
		}
		File copyFile = copyRecordFile(id);
		return copyFile;
	}

	/**
	 * 开始录音
	 * 
	 * @return 0 开始录音，1 已在录音，2 出错
	 */
	public int beginRecording() {
		// Returns 1 when a recording is already running, as seen through the static flag.
		if (isRecording) {
			return 1;
		}
		try {
			if (!recordDir.exists()) {
				recordDir.mkdirs();
			}

			// A recorder left from an earlier run is stopped and released; stop is in its own try
			// so that release still runs if stop throws.
			if (mediaRecorder != null) {
				try {
					mediaRecorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					mediaRecorder.reset();
					mediaRecorder.release();
				} catch (Exception e) {
					e.printStackTrace();
				}
				mediaRecorder = null;
			}

			// MediaRecorder's state machine needs this order: source, output format, encoder,
			// output file, then prepare and start.
			mediaRecorder = new MediaRecorder();
			mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);

			File recordFile = new File(recordDir, "IMusic_Source_File_" + 0
					+ ".amr");

			// The previous recording is deleted so slices hold only bytes from this session.
			if (recordFile.exists()) {
				recordFile.delete();
			}

			mediaRecorder.setOutputFile(recordFile.getAbsolutePath());

			mediaRecorder.prepare();
			mediaRecorder.start();
			isRecording = true;
			Log.error("开始录制音频...");
			return 0;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached when any setup step throws; isRecording stays false.
		return 2;
	}

	public void stopRecording() {// 释放资源
		if (mediaRecorder != null && isRecording) {
			try {
				mediaRecorder.stop();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Cleared even if stop threw, so a new recording can begin.
			isRecording = false;
			try {
				mediaRecorder.reset();
				mediaRecorder.release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			mediaRecorder = null;
			
			Log.error("录音已停止...");
		}
	}

	private void deleteRecordFile(int id) {
		File recordFile = getRecordFile(id);
		if (recordFile != null) {
			recordFile.delete();
		}
	}
	public void deleteAllRecordFile() {
		// Starts at FILE_FIRST - 1 so the slot 0 source file is deleted along with slices 1 to 8.
		for (int i = FILE_FIRST - 1; i <= FILE_LAST; i++) {
			deleteRecordFile(i);
		}
		Log.error("删除所有音频源文件！");
	}
}
