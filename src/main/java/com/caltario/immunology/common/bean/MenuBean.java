/*
 * Models a menu tree as nested beans: a top-level entry carries its own link and icon plus a list
 * of group nodes. Each group node can hold further group nodes of its own type, giving any depth,
 * and a list of leaf items, which alone carry an active flag. Every list stays null until set, so
 * code walking the tree must check each level before iterating, and int fields read 0 when absent.
 */
package com.caltario.immunology.common.bean;

import java.util.List;

public class MenuBean {

    private String jumpParam;
    private String menuIcon;
    private String linkUri;
    private String sysName;
    private String sysCode;
    /**
     * Children of the top-level entry; null rather than empty when nothing set them.
     */
    private List<AppMasMenuBeansBean> appMasMenuBeans;

    public String getJumpParam() {
        return jumpParam;
    }

    public void setJumpParam(String jumpParam) {
        this.jumpParam = jumpParam;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getLinkUri() {
        return linkUri;
    }

    public void setLinkUri(String linkUri) {
        this.linkUri = linkUri;
    }

    public String getSysName() {
        return sysName;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public String getSysCode() {
        return sysCode;
    }

    public void setSysCode(String sysCode) {
        this.sysCode = sysCode;
    }

    public List<AppMasMenuBeansBean> getAppMasMenuBeans() {
        return appMasMenuBeans;
    }

    public void setAppMasMenuBeans(List<AppMasMenuBeansBean> appMasMenuBeans) {
        this.appMasMenuBeans = appMasMenuBeans;
    }

    /**
     * Group node; because it lists its own type, the tree depth comes from the data, and a
     * recursive walk must stop at a null or empty list.
     */
    public static class AppMasMenuBeansBean {

        private String menuIcon;
        private String menuCn;
        /**
         * An int count, 0 when unset; nothing here keeps it in step with the size of either child
         * list.
         */
        private int nums;
        private String menuUri;
        /**
         * A String, not a number; any numeric comparison needs the caller to convert it.
         */
        private String menuLevelNo;
        /**
         * An int flag with default 0; this class checks no range.
         */
        private int isfunc;
        /**
         * Both child lists can be set at once, so a group may mix nested groups and leaf items.
         */
        private List<AppMasMenuBeansBean> appMasMenuBeans;
        private List<AppMenuBeansBean> appMenuBeans;

        public int getIsfunc() {
            return isfunc;
        }

        public void setIsfunc(int isfunc) {
            this.isfunc = isfunc;
        }

        public String getMenuIcon() {
            return menuIcon;
        }

        public void setMenuIcon(String menuIcon) {
            this.menuIcon = menuIcon;
        }

        public String getMenuCn() {
            return menuCn;
        }

        public void setMenuCn(String menuCn) {
            this.menuCn = menuCn;
        }

        public int getNums() {
            return nums;
        }

        public void setNums(int nums) {
            this.nums = nums;
        }

        public String getMenuUri() {
            return menuUri;
        }

        public void setMenuUri(String menuUri) {
            this.menuUri = menuUri;
        }

        public String getMenuLevelNo() {
            return menuLevelNo;
        }

        public void setMenuLevelNo(String menuLevelNo) {
            this.menuLevelNo = menuLevelNo;
        }

        public List<AppMasMenuBeansBean> getAppMasMenuBeans() {
            return appMasMenuBeans;
        }

        public void setAppMasMenuBeans(List<AppMasMenuBeansBean> appMasMenuBeans) {
            this.appMasMenuBeans = appMasMenuBeans;
        }

        public List<AppMenuBeansBean> getAppMenuBeans() {
            return appMenuBeans;
        }

        public void setAppMenuBeans(List<AppMenuBeansBean> appMenuBeans) {
            this.appMenuBeans = appMenuBeans;
        }

        /**
         * Leaf item; it has no child list, so recursion ends here.
         */
        public static class AppMenuBeansBean {

            private int isfunc;
            private String menuIcon;
            private String menuCn;
            private int nums;
            private String menuUri;
            private String menuLevelNo;
            /**
             * Present only on leaves; an int defaulting to 0 when the data omits it.
             */
            private int isActive;

            public int getIsfunc() {
                return isfunc;
            }

            public void setIsfunc(int isfunc) {
                this.isfunc = isfunc;
            }

            public String getMenuIcon() {
                return menuIcon;
            }

            public void setMenuIcon(String menuIcon) {
                this.menuIcon = menuIcon;
            }

            public String getMenuCn() {
                return menuCn;
            }

            public void setMenuCn(String menuCn) {
                this.menuCn = menuCn;
            }

            public int getNums() {
                return nums;
            }

            public void setNums(int nums) {
                this.nums = nums;
            }

            public String getMenuUri() {
                return menuUri;
            }

            public void setMenuUri(String menuUri) {
                this.menuUri = menuUri;
            }

            public String getMenuLevelNo() {
                return menuLevelNo;
            }

            public void setMenuLevelNo(String menuLevelNo) {
                this.menuLevelNo = menuLevelNo;
            }

            public int getIsActive() {
                return isActive;
            }

            /**
             * Accepts any int; no check limits it to two states.
             */
            public void setIsActive(int isActive) {
                this.isActive = isActive;
            }
        }
    }
}
