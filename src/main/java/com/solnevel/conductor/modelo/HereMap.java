/*
 * Mirrors the nesting of the routing response: a list of routes, each a list of sections, each
 * holding one encoded polyline string. Decoding the polyline into points happens outside this
 * class, and every list is null unless set.
 */
package com.solnevel.conductor.modelo;

import java.util.List;

/**
 * Response of the HERE routing API (v8): routes, each made of sections with an encoded polyline.
 */
public class HereMap {
    private List<Routes> routes;

    public List<Routes> getRoutes() {
        return routes;
    }

    /**
     * One route and its sections.
     */
    public static class Routes {
        private List<Section> sections;

        public List<Section> getSections() {
            return sections;
        }
    }

    /**
     * One section of a route; polyline is HERE's flexible polyline encoding.
     */
    public static class Section {
        private String polyline;

        public String getPolyline() {
            return polyline;
        }
    }
}
