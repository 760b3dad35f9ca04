// Stand-in for the Baidu navigation SDK's BNRoutePlanNode (a point of a route to plan): the
// callers only pass lists of it on; see README "Stand-ins".
package com.baidu.navisdk.adapter;

public class BNRoutePlanNode {
}
