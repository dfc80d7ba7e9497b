/*
 * Gson-filled ad entry: source, type and ad have only getters, while loaded, requestTime and
 * listfull are local bookkeeping changed through setters.
 */
package basic.common.statics;

/**
 * 广告列表中的一条：来源（1 AdMob，2 Facebook）、类型、广告位id，以及本地的加载状态
 */
public class AdDetail {
    private int source;
    private int type;
    private String ad;
    /**
     * Defaults to 0 when the server omits it; setAdList keeps the old objects, and so these
     * values, whenever the new list compares equal to the last one.
     */
    private int loaded;
    private long requestTime;
    private int listfull;

    public int getSource() {
        return source;
    }

    public int getType() {
        return type;
    }

    public String getAd() {
        return ad;
    }

    public int getLoaded() {
        return loaded;
    }

    public void setLoaded(int loaded) {
        this.loaded = loaded;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public int getListfull() {
        return listfull;
    }

    public void setListfull(int listfull) {
        this.listfull = listfull;
    }
}
