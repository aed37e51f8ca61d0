/*
 * Plain data holders for a polling response about ad slots. An Advs wraps one AdvPosition, and
 * that holds two Item entries, one named list and one named videoplay.
 */
package androidx.appcompat.widget.shadow.polling.bean;

public class PollingAdvInfo {
    private Advs advs;

    public Advs getAdvs() {
        return advs;
    }

    public void setAdvs(Advs advs) {
        this.advs = advs;
    }

    /**
     * Nothing here creates the nested objects, so each getter returns null until its setter has
     * filled that level.
     */
    public static class AdvPosition {
        private Item list;
        private Item videoplay;

        public Item getList() {
            return list;
        }

        public Item getVideoplay() {
            return videoplay;
        }

        public void setList(Item list) {
            this.list = list;
        }

        public void setVideoplay(Item videoplay) {
            this.videoplay = videoplay;
        }
    }

    public static class Advs {
        private AdvPosition adv_position;

        public AdvPosition getAdv_position() {
            return adv_position;
        }

        public void setAdv_position(AdvPosition adv_position) {
            this.adv_position = adv_position;
        }
    }

    public static class Item {
        private String pos;
        private boolean onoff;
    }
}
