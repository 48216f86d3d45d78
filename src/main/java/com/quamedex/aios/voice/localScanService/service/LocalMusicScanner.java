/*
 * run does the whole job in order. scan walks each folder depth-first into one list, with read
 * filling one bean per audio file. The list then goes through MusicMatchDao, replaces the table in
 * MusicLocalDaoImpl, and is posted through AIOSMusicDataNode as MusicInfo JSON. Nothing is kept
 * between runs except what MusicLocalDaoImpl stores.
 */
package com.quamedex.aios.voice.localScanService.service;

import android.media.MediaMetadataRetriever;

import com.quavador.ailog.AILog;
import com.quavador.aios.bean.MusicInfo;
import com.quavador.aios.client.AIOSMusicDataNode;
import com.quamedex.aios.voice.localScanService.bean.LocalMusicBean;
import com.quamedex.aios.voice.localScanService.db.MusicLocalDaoImpl;
import com.quamedex.aios.voice.localScanService.db.MusicMatchDao;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Finds the audio files under the given folders (and their sub-folders), reads their tags, fills
 * in a missing title or artist from the file name through MusicMatchDao, stores the result for
 * local search and sends it to the engine as the sticky asset.songs. A folder that does not exist
 * adds nothing, so the engine then gets an empty song list.
 */
public class LocalMusicScanner implements Runnable {

    private static final String TAG = "LocalMusicScanner";
    /**
     * isAudio matches these case-insensitively, and only files ending in one of them are read.
     */
    private static final String[] AUDIO_SUFFIXES = {
            ".mp3", ".wav", ".wma", ".aac", ".m4a", ".flac", ".ape", ".ogg", ".amr"};

    private final LocalMusicScanService mService;
    private final List<String> mFolders;

    public LocalMusicScanner(LocalMusicScanService service, List<String> folders) {
        mService = service;
        mFolders = folders;
    }

    @Override
    public void run() {
        List<LocalMusicBean> found = new ArrayList<>();
        for (String folder : mFolders) {
            scan(new File(folder), found);
        }
        AILog.i(TAG, "found " + found.size() + " audio files in " + mFolders);
        List<LocalMusicBean> songs = MusicMatchDao.getInstance().matchMusicTitle(found);
        // A null match result is treated as no songs, so saveAll still clears the stored songs and
        // the engine still receives an empty list.
        if (songs == null) {
            songs = new ArrayList<>();
        }
        // The songs are stored before they are posted, so the local search table already holds
        // them when the engine gets them.
        new MusicLocalDaoImpl(mService).saveAll(songs);

        List<MusicInfo.SongInfo> infos = new ArrayList<>();
        for (LocalMusicBean song : songs) {
            // The fourth value is the file name without its extension: "晴天.mp3" gives "晴天". Every
            // scanned name ends with an entry of AUDIO_SUFFIXES, so it contains a dot.
            infos.add(new MusicInfo.SongInfo(song.getId(), song.getMusicName(), song.getArtist(),
                    song.getFileName().substring(0, song.getFileName().lastIndexOf("."))));
        }
        AIOSMusicDataNode node = AIOSMusicDataNode.getInstance();
        node.postData(node.toJsonData(new MusicInfo(infos)).toString());
    }

    private void scan(File dir, List<LocalMusicBean> found) {
        // listFiles returns null for a path that is missing, is not a folder or cannot be read,
        // and such a path adds nothing. Entries come in whatever order the file system lists them.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, found);
            } else if (isAudio(file.getName())) {
                // Ids follow the order in which files are found across all folders, starting at
                // "1", so the third audio file found gets "3".
                found.add(read(file, String.valueOf(found.size() + 1)));
            }
        }
    }

    private boolean isAudio(String name) {
        // Locale.ROOT keeps the lower-casing independent of the device language, so "SONG.MP3"
        // matches ".mp3".
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : AUDIO_SUFFIXES) {
            if (lower.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A file whose tags cannot be read keeps only its file data, so its names come from the
     * file name.
     */
    private LocalMusicBean read(File file, String id) {
        LocalMusicBean bean = new LocalMusicBean();
        bean.setId(id);
        bean.setFileName(file.getName());
        bean.setPath(file.getAbsolutePath());
        bean.setData(file.getAbsolutePath());
        bean.setSize(file.length());
        // "0" stays as the duration when the file has no duration tag or cannot be read.
        bean.setDuration("0");
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // For a file it cannot open, setDataSource throws, which leaves title, artist, album
            // and mime null.
            retriever.setDataSource(file.getAbsolutePath());
            bean.setMusicName(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE));
            bean.setArtist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST));
            bean.setAlbum(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM));
            bean.setMime(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration != null) {
                bean.setDuration(duration);
            }
        } catch (RuntimeException e) {
            AILog.e(TAG, "no tags in " + file + ": " + e.getMessage());
        } finally {
            try {
                // release runs in finally, so the retriever is freed whether or not the tags were
                // read.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bean;
    }
}
