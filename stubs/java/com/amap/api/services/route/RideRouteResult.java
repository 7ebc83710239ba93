// Stand-in for AMap's RideRouteResult (com.amap.api.services.route): the result type of a cycling
// route search. The app only names it in its RouteSearch.OnRouteSearchListener and never searches
// cycling routes, so the stand-in is the type alone.
package com.amap.api.services.route;

public class RideRouteResult {
}
