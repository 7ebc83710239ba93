// Stand-in for AMap's DriveRouteResult (com.amap.api.services.route): the result type of a driving
// route search. The app only names it in its RouteSearch.OnRouteSearchListener and never searches
// driving routes, so the stand-in is the type alone.
package com.amap.api.services.route;

public class DriveRouteResult {
}
