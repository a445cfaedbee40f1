/*
 * Holds rides as they are read from a rides list: each ActivitiesBean is one ride with its summary
 * values and its track. Every value, numbers included, is a String, so callers must parse it
 * before doing any arithmetic. The track is a list of LocationBeans, each a single point with
 * altitude, latitude, longitude and a time interval.
 */
package com.zalmebex.xscooter.util;

import java.util.List;

/** The rides list: one ActivitiesBean per ride, with its track as LocationBeans. */
public class ActivitiesInfo {

    /**
     * Plain mutable holder; nothing checks or converts the strings that pass through its setters.
     */
    public static class ActivitiesBean {
        private String timeInterval;
        private String distance;
        private String time;
        private String topSpeed;
        private String avgSpeed;
        /**
         * The ride's track points; null until setLocation is called.
         */
        private List<LocationBean> location;

        public String getTimeInterval() {
            return timeInterval;
        }

        public void setTimeInterval(String timeInterval) {
            this.timeInterval = timeInterval;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getTopSpeed() {
            return topSpeed;
        }

        public void setTopSpeed(String topSpeed) {
            this.topSpeed = topSpeed;
        }

        public String getAvgSpeed() {
            return avgSpeed;
        }

        public void setAvgSpeed(String avgSpeed) {
            this.avgSpeed = avgSpeed;
        }

        public List<LocationBean> getLocation() {
            return location;
        }

        public void setLocation(List<LocationBean> location) {
            this.location = location;
        }

        /**
         * One track point; its coordinates stay strings and must be parsed before they can become
         * a map coordinate.
         */
        public static class LocationBean {
            private String altitude;
            private String latitude;
            private String longitude;
            private String timeInterval;

            public String getAltitude() {
                return altitude;
            }

            public void setAltitude(String altitude) {
                this.altitude = altitude;
            }

            public String getLatitude() {
                return latitude;
            }

            public void setLatitude(String latitude) {
                this.latitude = latitude;
            }

            public String getLongitude() {
                return longitude;
            }

            public void setLongitude(String longitude) {
                this.longitude = longitude;
            }

            public void setTimeInterval(String timeInterval) {
                this.timeInterval = timeInterval;
            }
        }
    }
}
