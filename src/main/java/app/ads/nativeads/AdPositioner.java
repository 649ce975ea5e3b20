/*
 * Assigns list positions to batches of ads and keeps the positioned ads. Each batch's positions
 * are shifted by an offset carried over from the previous batch. Ads whose shifted position lies
 * beyond the reachable range are dropped, and an ad whose position equals one already kept
 * replaces that ad.
 */
package app.ads.nativeads;

import admodel.AdItem;

import java.util.ArrayList;
import java.util.List;

public class AdPositioner {

    private int offset = 0;
    private int limit = 0;
    private List positionedAds = new ArrayList();

    /**
     * Counts ads whose position is at most reachableCount plus the ads counted so far, so each
     * fitting ad widens the range by one. Positions 0, 1, 5 with reachableCount 0 count 0 and 1
     * but not 5, giving 2.
     */
    private int countFittingAds (List adEntryList, int reachableCount) {

        int count = 0;

        for (Object obj : adEntryList) {

            AdItem itAd = (AdItem) obj;

            if (itAd.getPosition() <= (reachableCount + count)) {
                count++;
            }
        }

        return count;

    }

    public void addAds (List adEntryList) {

        if ((adEntryList == null) || (adEntryList.size() < 1)) return;

        int reachableCount = countFittingAds(adEntryList, limit);

        int positionedCount = 0;

        for (Object obj : adEntryList) {

            AdItem itAd = (AdItem) obj;

            int prevPosition = itAd.getPosition() + offset;

            // there is no room to position all the ads
            if ((limit + reachableCount) < prevPosition) continue;


            itAd.setPosition(prevPosition);

            int index = 0;
            boolean addRef = false;

            for (AdItem itRef : (List<AdItem>) positionedAds) {

                if (prevPosition == itRef.getPosition()) {

                    addRef = true;
                    break;
                }

                index++;
            }

            if (addRef) {
                positionedAds.set(index, itAd);
            } else {
                positionedAds.add(itAd);
            }

            positionedCount++;
        }

        offset = limit + positionedCount;
    }
}
