// Stand-in for AMap's BusRouteResult (com.amap.api.services.route): the result type of a bus route
// search. The app only names it in its RouteSearch.OnRouteSearchListener and never searches bus
// routes, so the stand-in is the type alone.
package com.amap.api.services.route;

public class BusRouteResult {
}
