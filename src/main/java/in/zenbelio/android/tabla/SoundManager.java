/*
 * Loads the tabla samples into a SoundPool and plays them by the small indices that the taal
 * tables use. initSounds must run before any play call: it creates the pool, starts a load for
 * each of indices 1 to 105 and records the index-to-sample mapping. playSound plays a sample once
 * at a given rate, while playLoopedSound and stopSound track looped streams by index. release
 * frees the pool, and no other method may be used after it.
 */
package in.zenbelio.android.tabla;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundManager {

	/**
	 * The pool allows one stream, and every play uses priority 1, so starting a note ends whatever
	 * stream was still sounding.
	 */
	private SoundPool mSoundPool; 
    /**
     * Maps each index to the sample id returned by SoundPool.load.
     */
    private SparseIntArray mSoundPoolMap; 
    /**
     * Maps each looped index to the stream id returned by its play call.
     */
    private SparseIntArray mLoopedStreamMap = new SparseIntArray();
    private AudioManager  mAudioManager;
    private Context mContext;
    /**
     * Static, so its value is shared across all instances.
     */
    public static boolean loaded = false;
    
	public void initSounds(Context context) {
        mContext = context;
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0); 
        // 48 is only the initial capacity; the SparseIntArray grows to hold all 105 entries.
        mSoundPoolMap = new SparseIntArray(48);
        mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
        // Indices are added in ascending order, which is the case SparseIntArray.append handles by
        // adding at the end.
        addSound(1, R.raw.one1); addSound(2, R.raw.one2); addSound(3, R.raw.one3); addSound(4, R.raw.one4); addSound(5, R.raw.one5); addSound(6, R.raw.one6);
        addSound(7, R.raw.sec1); addSound(8, R.raw.sec2); addSound(9, R.raw.sec3); addSound(10, R.raw.sec4); addSound(11, R.raw.sec5); addSound(12, R.raw.sec6);
        addSound(13, R.raw.sec7); addSound(14, R.raw.sec8); addSound(15, R.raw.sec9); addSound(16, R.raw.sec10); addSound(17, R.raw.sec11); addSound(18, R.raw.sec12);
        addSound(19, R.raw.three1); addSound(20, R.raw.three2); addSound(21, R.raw.three3); addSound(22, R.raw.three4); 
        addSound(23, R.raw.four1); addSound(24, R.raw.four2); addSound(25, R.raw.four3); addSound(26, R.raw.four4);
        addSound(27, R.raw.fiv1); addSound(28, R.raw.fiv2); addSound(29, R.raw.fiv3); addSound(30, R.raw.fiv4); addSound(31, R.raw.fiv5);
        addSound(32, R.raw.six1); addSound(33, R.raw.six2); addSound(34, R.raw.six3); addSound(35, R.raw.six4); addSound(36, R.raw.six5); addSound(37, R.raw.six6);
        addSound(38, R.raw.sev1); addSound(39, R.raw.sev2); addSound(40, R.raw.sev3); addSound(41, R.raw.sev4); addSound(42, R.raw.sev5);
        addSound(43, R.raw.eight1); addSound(44, R.raw.eight2); addSound(45, R.raw.eight3); addSound(46, R.raw.eight4); addSound(47, R.raw.eight5); addSound(48, R.raw.eight6);
        addSound(49, R.raw.nine1); addSound(50, R.raw.nine2); addSound(51, R.raw.nine3); addSound(52, R.raw.nine4); addSound(53, R.raw.nine5); addSound(54, R.raw.nine6);
        addSound(55, R.raw.nine7); addSound(56, R.raw.nine8); addSound(57, R.raw.nine9); addSound(58, R.raw.nine10); addSound(59, R.raw.nine11);
        addSound(60, R.raw.ten1); addSound(61, R.raw.ten2); addSound(62, R.raw.ten3); addSound(63, R.raw.ten4); addSound(64, R.raw.ten5); addSound(65, R.raw.ten6);
        addSound(66, R.raw.ten7); addSound(67, R.raw.ten8); addSound(68, R.raw.ten9); addSound(69, R.raw.ten10); addSound(70, R.raw.ten11); addSound(71, R.raw.ten12); addSound(72, R.raw.ten13);
        addSound(73, R.raw.el1); addSound(74, R.raw.el2); addSound(75, R.raw.el3); addSound(76, R.raw.el4); addSound(77, R.raw.el5); addSound(78, R.raw.el6);
        addSound(79, R.raw.el7); addSound(80, R.raw.el8); addSound(81, R.raw.el9); addSound(82, R.raw.el10); addSound(83, R.raw.el11);
        addSound(84, R.raw.twlv1); addSound(85, R.raw.twlv2); addSound(86, R.raw.twlv3); addSound(87, R.raw.twlv4); addSound(88, R.raw.twlv5);
        addSound(89, R.raw.twlv6); addSound(90, R.raw.twlv7); addSound(91, R.raw.twlv8); addSound(92, R.raw.twlv9);
        addSound(93, R.raw.thirt1); addSound(94, R.raw.thirt2); addSound(95, R.raw.thirt3); addSound(96, R.raw.thirt4); addSound(97, R.raw.thirt5); addSound(98, R.raw.thirt6);
        addSound(99, R.raw.thirt7); addSound(100, R.raw.thirt8); addSound(101, R.raw.thirt9); addSound(102, R.raw.thirt10); addSound(103, R.raw.thirt11);
        addSound(104, R.raw.thirt12); addSound(105, R.raw.thirt13); 
      
        mSoundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener());
    }
	
	public void addSound(int index,int resId){ 
        // load returns the sample id at once and decodes asynchronously; playing a sample before
        // its load completes makes no sound.
        mSoundPoolMap.append(index, mSoundPool.load(mContext, resId, 1)); 
    } 
	
	public void playSound(int index, float speed) {
	    float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    // Plays once (loop 0) with speed as the rate. SoundPool accepts rates from 0.5 to 2.0,
	    // which covers the 0.80 to 1.20 pitch range.
	    mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume, 1, 0, speed);
	}
	public void playLoopedSound(int index)
	{
		float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    // Loop -1 repeats until stopped. The stream id replaces any earlier one stored for this
	    // index, so only the latest loop for an index can be stopped.
	    mLoopedStreamMap.put(index, mSoundPool.play(mSoundPoolMap.get(index), streamVolume, streamVolume,1, -1,1f));
	}

	public final void stopSound(int index)
	{
		// SoundPool.stop takes the stream id that play returned, not the sample id.
		mSoundPool.stop(mLoopedStreamMap.get(index));
	}

	public void release()
	{
		// MainActivity calls this from onDestroy after removing the note callbacks.
		mSoundPool.release();
	}
}
