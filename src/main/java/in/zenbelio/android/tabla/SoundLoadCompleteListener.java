/*
 * Sets SoundManager.loaded once any sample finishes loading, whatever its status.
 */
package in.zenbelio.android.tabla;

import android.media.SoundPool;

public final class SoundLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    @Override
    public final void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        SoundManager.loaded = true;
    }
}
