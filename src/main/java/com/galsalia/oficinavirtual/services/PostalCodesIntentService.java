/*
 * Imports the postal-code list once from a zipped raw resource into the database through
 * PostalCodesDao, and skips all work when the preferences already mark it as synced. The first zip
 * entry is read line by line with FasterScanner. Each line is split on '|', turned into a
 * PostalCode, and inserted in batches. Every 14000 lines a progress step from 1 to 10 is written
 * to FullerPreferencesSingleton and a local SYNC_POSTAL_CODES broadcast is sent. Only after the
 * whole file has been read is progress set to 11 and the synced flag stored, so a failed run is
 * retried by the next intent.
 */
package com.galsalia.oficinavirtual.services;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.galsalia.oficinavirtual.dao.PostalCode;
import com.galsalia.oficinavirtual.dao.impl.PostalCodesDao;
import com.galsalia.oficinavirtual.preferences.FullerPreferencesSingleton;
import com.galsalia.oficinavirtual.utils.FasterScanner;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

public class PostalCodesIntentService extends IntentService {
    public static final String BROADCAST_ACTION = "SYNC_POSTAL_CODES";

    /**
     * Batch size for the two-buffer scheme below. The first full buffer of 60 is parked in
     * secondBuffer, and the next full buffer causes both to be inserted, so rows reach the
     * database 120 at a time.
     */
    private static final int MAX_BUFFER_SIZE = 60;

    private static final String LOG_TAG = PostalCodesIntentService.class.getSimpleName();

    private static final String SERVICE_NAME = PostalCodesIntentService.LOG_TAG;

    public PostalCodesIntentService() {
        super(PostalCodesIntentService.SERVICE_NAME);
    }

    /**
     * The name argument is ignored; both constructors register the same SERVICE_NAME.
     */
    public PostalCodesIntentService(String name) {
        super(PostalCodesIntentService.SERVICE_NAME);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        FullerPreferencesSingleton fullerPreferencesSingleton = FullerPreferencesSingleton.getInstance(getApplicationContext());
        boolean arePostalCodesSynced = fullerPreferencesSingleton.arePostalCodesSynced();
        if (!arePostalCodesSynced) {
            LocalBroadcastManager localBroadcastManager =
                    LocalBroadcastManager.getInstance(getApplicationContext());
            // A single intent with only an action is reused for every progress broadcast.
            // Receivers read the actual step from the preferences.
            Intent updateIntent = new Intent();
            updateIntent.setAction(BROADCAST_ACTION);


            PostalCodesDao postalCodesDao = new PostalCodesDao(getApplicationContext());

            try {
                long start = System.currentTimeMillis();
                ZipInputStream zipInputStream = this.getZipFileStream();
                // A missing or unopenable resource ends the run silently, and the synced flag
                // stays false.
                if (zipInputStream == null)
                    return;
                // Positions the stream at the first entry; only that entry is read.
                zipInputStream.getNextEntry();

                FasterScanner sc = new FasterScanner(zipInputStream);

                ArrayList<PostalCode> postalCodesBuffer = new ArrayList<PostalCode>(MAX_BUFFER_SIZE);
                ArrayList<PostalCode> secondBuffer = new ArrayList<>(0);

                int totalOfRegisters = 0;

                // do-while reads a line before checking hasNext, so the entry must contain at
                // least one line.
                do {
                    String line = sc.nextLine();
                    List<String> list = new ArrayList<String>();
                    int pos = 0, end;
                    // Only text that ends with '|' becomes a field, and anything after the last
                    // '|' is dropped. For example, "a|b|c|d|e|f|" gives six fields. Lines with
                    // fewer than six fields make list.get fail.
                    while ((end = line.indexOf('|', pos)) >= 0) {
                        list.add(line.substring(pos, end));
                        pos = end + 1;
                    }

                    // File columns 0, 1, 4 and 5 hold code, neighborhood, state and municipality.
                    // The PostalCode constructor takes them in the order code, state,
                    // municipality, neighborhood.
                    String postalCode = list.get(0);
                    String neighborhood = list.get(1);
                    String state = list.get(4);
                    String municipality = list.get(5);

                    postalCodesBuffer.add(new PostalCode(postalCode, state, municipality, neighborhood));
                    if (postalCodesBuffer.size() == MAX_BUFFER_SIZE) {
                        // Example: at 60 records the buffer moves to secondBuffer; at 120 both
                        // lists of 60 are inserted and both are reset to empty.
                        if (secondBuffer.isEmpty()) {
                            secondBuffer = new ArrayList<>(postalCodesBuffer);
                            postalCodesBuffer = new ArrayList<>();
                        } else {
                            postalCodesDao.bulkInsert(postalCodesBuffer);
                            postalCodesDao.bulkInsert(secondBuffer);
                            postalCodesBuffer = new ArrayList<>();
                            secondBuffer = new ArrayList<>();
                        }
                    }

                    // Counts parsed lines, not rows inserted, since up to 119 can still be
                    // buffered.
                    totalOfRegisters++;

                    // Need to update UI every 14000 entities.
                    if (totalOfRegisters % 1000 == 0) {
                        Log.d(LOG_TAG, "PASSED BARRIER OF: " + totalOfRegisters);

                        // Only multiples of 1000 reach this switch. It maps 14000·n to progress n
                        // for n from 1 to 10, so 42000 gives step 3.
                        switch (totalOfRegisters) {
                            case 14000:
                                fullerPreferencesSingleton.setPostalCodesSyncProgress(1);
                                localBroadcastManager.sendBroadcast(updateIntent);
                                break;
                            case 28000:
                                fullerPreferencesSingleton.setPostalCodesSyncProgress(2);
                                localBroadcastManager.sendBroadcast(updateIntent);
                                break;
                            case 42000:
                                fullerPreferencesSingleton.setPostalCodesSyncProgress(3);
                                localBroadcastManager.sendBroadcast(updateIntent);
                                break;
                            case 56000:
                                fullerPreferencesSingleton.setPostalCodesSyncProgress(4);
                                localBroadcastManager.sendBroadcast(updateIntent);
                                break;
                            case 70000:
                                fullerPreferencesSingleton.setPostalCodesSyncProgress(5);
                                localBroadcastManager.sendBroadcast(updateIntent);
                                break;
                            case 84000:
                                fullerPreferencesSingleton.setPostalCodesSyncProgress(6);
                                localBroadcastManager.sendBroadcast(updateIntent);
                                break;
                            case 98000:
                                fullerPreferencesSingleton.setPostalCodesSyncProgress(7);
                                localBroadcastManager.sendBroadcast(updateIntent);
                                break;
                            case 112000:
                                fullerPreferencesSingleton.setPostalCodesSyncProgress(8);
                                localBroadcastManager.sendBroadcast(updateIntent);
                                break;
                            case 126000:
                                fullerPreferencesSingleton.setPostalCodesSyncProgress(9);
                                localBroadcastManager.sendBroadcast(updateIntent);
                                break;
                            case 140000:
                                fullerPreferencesSingleton.setPostalCodesSyncProgress(10);
                                localBroadcastManager.sendBroadcast(updateIntent);
                                break;
                            // No progress is set beyond 140000 registries.
                            default:
                                break;
                        }
                    }
                } while (sc.hasNext());

                // Flushes what is left after the last line: up to 59 records here, and
                // secondBuffer holds either nothing or exactly 60.
                if (!postalCodesBuffer.isEmpty()) {
                    postalCodesDao.bulkInsert(postalCodesBuffer);
                }

                if (!secondBuffer.isEmpty()) {
                    postalCodesDao.bulkInsert(secondBuffer);
                }

                long end = System.currentTimeMillis();
            } catch (IOException e) {
                Log.e(LOG_TAG, "Error reading postal codes", e);
                return;
            }
            // Step 11 marks completion after the ten counted steps, and it is set before the final
            // broadcast so receivers read it.
            fullerPreferencesSingleton.setPostalCodesSyncProgress(11);
            fullerPreferencesSingleton.setIfPostalCodesAreSynced(true);
            localBroadcastManager.sendBroadcast(updateIntent);
        }
    }

    /**
     * Looks up the raw resource postal_codes_db_v1 by name at runtime. Any exception from the
     * lookup or open is swallowed and null is returned, which the caller treats as a silent exit.
     */
    private ZipInputStream getZipFileStream() {
        ZipInputStream zipInputStream = null;
        try {
            InputStream postalCodesInputStream =
                    getResources().openRawResource(
                            getResources().getIdentifier("postal_codes_db_v1",
                                    "raw", getPackageName()));
            zipInputStream = new ZipInputStream(postalCodesInputStream);
        } catch (Exception e) {
        }
        return zipInputStream;
    }
}
