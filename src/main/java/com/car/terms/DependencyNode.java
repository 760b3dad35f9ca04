/*
 * Represents one token of a dependency parse and turns JSON token arrays into lists of linked
 * nodes. fromJsonArray parses every token first and then runs linkChildren, which records each
 * node's id in the children list of the node at its parentIndex. findIndex,
 * collectHeadAndCoordinates and alignPath search such a list by relation, part-of-speech tag and
 * parent. Integer.MAX_VALUE marks both a field missing from the JSON and a search that found
 * nothing, while a parentIndex of -1 marks a root-level node. The tag and relation constants are
 * the values that pos and relate are compared with.
 */
package com.car.terms;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class DependencyNode {
	/**
	 * JSON field read into pos; the tag constants below are the values the isNoun, isAdverb and
	 * similar checks compare pos against.
	 */
	public static String posKey = "pos";
	/// 성질형인 경우 (형용사)
	public static String adjectiveTag = "a";
	/// 구별어
	public static String differentiatingTag = "b";
	/// 접속사
	public static String conjunctionTag = "c";
	/// 부사
	public static String adverbTag = "d";
	/// 감탄사
	public static String interjectionTag = "e";
	/// 형태소불명
	public static String morphemeTag = "g";
	/// 접두사
	public static String prefixTag = "h";
	/// 성어
	public static String idiomTag = "i";
	/// 준말
	public static String abbreviationTag = "j";
	/// 접미사
	public static String suffixTag = "k";
	/// 수사
	public static String numeralTag = "m";
	/// 명사
	public static String nounTag = "n";
	/// 방향명사
	public static String directionalNounTag = "nd";
	/// 사람이름
	public static String personNameTag = "nh";
	/// 기구명사
	public static String organizationTag = "ni";
	/// 지명명사
	public static String locationTag = "nl";
	/// 처소명사
	public static String placeNameTag = "ns";
	/// 시간명사
	public static String timeNounTag = "nt";
	/// 기타 고유명사
	public static String properNounTag = "nz";
	/// 의성어
	public static String onomatopoeiaTag = "o";
	/// 전치사
	public static String prepositionTag = "p";
	/// 양사
	public static String quantifierTag = "q";
	/// 대명사
	public static String pronounTag = "r";
	/// 조사
	public static String particleTag = "u";
	/// 동사
	public static String verbTag = "v";
	/// 기타 구두점 표시
	public static String punctuationTag = "wp";
	/// 외국어
	public static String foreignWordTag = "ws";
	/// 기타 문자
	public static String nonwordTag = "x";

	/**
	 * JSON field read into entity.
	 */
	public static String entityKey = "ne";

	/**
	 * JSON field read into relate; the relation constants below are the values the isHead,
	 * isSubject and similar checks compare relate against.
	 */
	public static String relateKey = "relate";

	/// subject
	public static String subjectRelation = "SBV";
	/// 객체
	public static String objectRelation = "VOB";
	/// 간접목적어
	public static String indirectObjectRelation = "IOB";
	/// 전치목적어
	public static String frontObjectRelation = "FOB";
	/// 이중객체
	public static String doubleObjectRelation = "DBL";
	/// 어간
	public static String attributiveRelation = "ATT";
	/// 상황어
	public static String adverbialRelation = "ADV";
	/// 보어
	public static String complementRelation = "CMP";
	/// 병렬관계
	public static String coordinateRelation = "COO";
	/// 개사 사체
	public static String prepositionalObjectRelation = "POB";
	/// 왼쪽부가
	public static String leftAdjunctRelation = "LAD";
	/// 오른쪽부가
	public static String rightAdjunctRelation = "RAD";
	/// is
	public static String isRelation = "IS";
	/// 핵심
	public static String headRelation = "HED";

	private int id;
	private String content;
	private String entity;
	/**
	 * Position of the parent node in the same list, -1 for a root-level node, or Integer.MAX_VALUE
	 * when the JSON had no parent field.
	 */
	private int parentIndex;
	/**
	 * Holds child ids, which findIndex then uses as list positions, so ids are expected to equal
	 * positions in the list.
	 */
	private List<Integer> children;
	private String pos;
	private String relate;
	private String destination;
	private List<ArgumentSpan> dependencies;
	/**
	 * Starts at 0 in fromJson and changes only through setWeight; toDebugString treats 0 as
	 * nothing to report.
	 */
	private int weight;
	private int key; //1 - primary key node


	public final String getDestination(){
		return destination;
	}

	public final void setDestination(String destination){
		this.destination = destination;
	}

	public final int getId() {
		return this.id;
	}

	public final void setId(int value) {
		this.id = value;
	}


	public final String getContent() {
		return this.content;
	}

	public final void setContent(String value) {
		this.content = value;
	}

	public final String getEntity() { return this.entity; }

	public final void setEntity(String value) { this.entity = value; }

	public final int getParentIndex() { return this.parentIndex; }

	public final void setParentIndex(int value) { this.parentIndex = value; }

	/**
	 * Created on first access, so callers always get a list they can add to.
	 */
	public final List<Integer> getChildren() {
		if(children == null) { children = new ArrayList<Integer>(); }
		return children;
	}

	public final void setChildren(List<Integer> value) { children = value; }

	public final String getPos() { return this.pos; }

	public final void setPos(String value) { this.pos = value; }

	public final String getRelate() { return this.relate; }

	public final void setRelate(String value) { this.relate = value; }

	public final List<ArgumentSpan> getDependencies() {
		return this.dependencies;
	}

	public final void setDependencies(List<ArgumentSpan> value) {
		this.dependencies = value;
	}

	public final int getWeight() { return this.weight; }

	public final void setWeight(int value) { this.weight = value; }

	public final int getKey() { return this.key; }

	public final void setKey(int value) { this.key = value; }

	/**
	 * Every field is read on its own, so a missing or mistyped field only sets that field to its
	 * default. Ints default to Integer.MAX_VALUE and strings to null. A missing argument array
	 * gives an empty dependency list, and children always starts empty until linkChildren fills
	 * it.
	 */
	public static DependencyNode fromJson(JSONObject json){
		DependencyNode node = new DependencyNode();
		try{
			node.id = json.getInt("id");
		}catch (Exception e){
			node.id = Integer.MAX_VALUE;
		}
		try {
			node.content = json.getString("cont");
		}catch(Exception e){
			node.content = null;
		}
		try{
			node.entity = json.getString(entityKey);
		}catch(Exception e){
			node.entity = null;
		}
		try{
			node.parentIndex = json.getInt("parent");
		}catch(Exception e){
			node.parentIndex = Integer.MAX_VALUE;
		}
		try{
			node.key = json.getInt("key");
		}catch(Exception e){
			node.key = Integer.MAX_VALUE;
		}
		try{
			node.pos = json.getString(posKey);
		}catch(Exception e){
			node.pos = null;
		}
		try{
			node.relate = json.getString(relateKey);
		}catch(Exception e){
			node.relate = null;
		}

		try {
			node.destination = json.getString("dest");
		}catch(Exception e){
			node.destination = null;
		}
		node.weight = 0;
		JSONArray arr = null;
		try {
			arr = json.getJSONArray(ArgumentSpan.ARG);
		}catch (Exception e){
			arr = JSONArray.fromObject("[]");
		}
		node.dependencies = parseEdges(arr);

		node.children = new ArrayList<>();

		return node;
	}

	private static List<ArgumentSpan> parseEdges(JSONArray arr){
		ArrayList<ArgumentSpan> edges = new ArrayList<>();
		for (int i = 0; i < arr.size(); i++) {
			ArgumentSpan edge = ArgumentSpan.fromJson(arr.getJSONObject(i));
			edges.add(edge);
		}

		return edges;
	}

	/**
	 * All nodes must exist before linking, because a node's parent can appear later in the array
	 * than the node itself.
	 */
	public static List<DependencyNode> fromJsonArray(JSONArray jsonArray){
		List<DependencyNode> nodeList = new ArrayList<>();
		for(int i=0; i<jsonArray.size(); i++){
			JSONObject json = jsonArray.getJSONObject(i);
            DependencyNode node = fromJson(json);
            nodeList.add(node);
        }

		linkChildren(nodeList);

		return nodeList;
    }

	// A startId other than Integer.MAX_VALUE is returned unchanged
	public static int findIndex(List<DependencyNode> list, String relate, String pos, int parentIndex, int startId){
		int rIndex = Integer.MAX_VALUE;
	    if(startId == Integer.MAX_VALUE){
	        if(parentIndex == -1 || parentIndex == Integer.MAX_VALUE){
				for(int i=0; i < list.size(); i++){
					DependencyNode node = list.get(i);
					if(node.relate.compareTo(relate) == 0 && node.parentIndex == parentIndex){
						rIndex = i;
						break;
					}
				}
			}else{
    	        DependencyNode parent = list.get(parentIndex);
    	        for(int id : parent.children){
    	            DependencyNode child = list.get(id);
    	            if(pos != null){
    	                if(child.relate.compareTo(relate) == 0 && child.pos.compareTo(pos) == 0){
    	                    rIndex = id;
    	                    break;
    	                }
	                }else{
						if(child.relate.compareTo(relate) == 0){
							rIndex = id;
							break;
						}
					}
	            }
    	    }
	     }else{
	        rIndex = startId;
	     }

	    return rIndex;
	 }

	 public static void linkChildren(List<DependencyNode> nodes){
		for(DependencyNode node : nodes) {
			// Root (-1) and parentless (Integer.MAX_VALUE) nodes are skipped, so nodes.get never
			// receives those sentinels.
			if(node.parentIndex != -1 && node.parentIndex != Integer.MAX_VALUE) {
				DependencyNode parent = nodes.get(node.parentIndex);
				if(parent.children == null){ parent.children = new ArrayList<>(); }

				parent.children.add(node.id);
			}
		}
	 }

	/**
	 * The first entry is always the head's index, which is Integer.MAX_VALUE if no root-level HED
	 * node exists. Every COO node follows in list order.
	 */
	public static List<Integer> collectHeadAndCoordinates(List<DependencyNode> nodes){
		List<Integer> out = new ArrayList<>();

		int head_id = findIndex(nodes, headRelation, null, -1, Integer.MAX_VALUE);
		out.add(head_id);

		for(int i=0; i< nodes.size(); i++){
			DependencyNode node = nodes.get(i);
			if(node.isCoordinate()){ out.add(i); }
		}

		return out;
	}

	/**
	 * Maps each node of a template path onto an index in nodes and returns those indices in path
	 * order. If any node has no match, the result is an empty list. Trace: the path's first node
	 * is HED and head_id is 3, so findIndex returns startId 3 unchanged, giving out=[3] and
	 * parent_id=3. Next, an SBV node with parentIndex 0 gets parent_id=out.get(0)=3, and findIndex
	 * searches the children of node 3 for SBV with that pos.
	 */
	public static List<Integer> alignPath(List<DependencyNode> nodes, List<DependencyNode> path, int head_id){
		List<Integer> out = new ArrayList<Integer>();
		int parent_id = -1;
		for(int i=0; i< path.size(); i++){
			DependencyNode node = path.get(i);
			// A path node's parentIndex refers to an earlier path position, so out translates it
			// into a position in nodes. This needs the parent to come before the child in the
			// path. Until a head has been matched, parent_id stays -1 and lookups search the whole
			// list.
			if(parent_id != -1 && node.parentIndex != Integer.MAX_VALUE){ parent_id = out.get(node.parentIndex); }
			// Only the first path node is pinned to head_id, since findIndex returns a
			// non-sentinel startId as is.
			int st_id = (i==0) ? head_id : Integer.MAX_VALUE;
			int id = findIndex(nodes, node.relate, node.pos, parent_id, st_id);
			if(id == Integer.MAX_VALUE){
				out = new ArrayList<Integer>();
				break;
			}else{ out.add(id); }

			// Only a matched head becomes the search parent for the nodes that follow it.
			if(node.isHead()){ parent_id = id; }
		}

		return out;
	}


	/**
	 * fromJson defaults a missing key to Integer.MAX_VALUE, so such nodes are not primary.
	 */
	public boolean isPrimary(){ return key == 1; }

	public boolean isHead(){
		return (relate != null) && (relate.compareTo(headRelation) == 0);
	}

	public boolean isCoordinate() {
		return (relate != null) && (relate.compareTo(coordinateRelation) == 0);
	}

	public boolean isAdverbial() {
		return (relate != null) && (relate.compareTo(adverbialRelation) == 0);
	}

	public boolean isAttributive(){
		return (relate != null) && (relate.compareTo(attributiveRelation) == 0);
	}

	public boolean isSubject(){
		return (relate != null) && (relate.compareTo(subjectRelation) == 0);
	}

	public boolean isObject(){
		return (relate != null) && (relate.compareTo(objectRelation) == 0);
	}

	public boolean isComplement(){
		return (relate != null) && (relate.compareTo(complementRelation) == 0);
	}

	/**
	 * Accepts the plain noun tag and the seven specific noun tags nd, ni, nh, nl, ns, nt and nz.
	 */
	public boolean isNoun() {
		return (pos != null) && (pos.compareTo(nounTag) == 0
				|| pos.compareTo(directionalNounTag) == 0
				|| pos.compareTo(organizationTag) == 0
				|| pos.compareTo(personNameTag) == 0
				|| pos.compareTo(locationTag) == 0
				|| pos.compareTo(placeNameTag) == 0
				|| pos.compareTo(timeNounTag) == 0
				|| pos.compareTo(properNounTag) == 0
		);
	}

	public boolean isPlaceName() {
		return (pos != null) && (pos.compareTo(placeNameTag) == 0);
	}

	public boolean isLocation() {
		return (pos != null) && (pos.compareTo(locationTag) == 0);
	}

	public boolean isPersonName() {
		return (pos != null) && (pos.compareTo(personNameTag) == 0);
	}

	public boolean isNumeral() {
		return (pos != null) && (pos.compareTo(numeralTag) == 0);
	}

	public boolean isParticle() {
		return (pos != null) && (pos.compareTo(particleTag) == 0);
	}

	public boolean isPunctuation() {
		return (pos != null) && (pos.compareTo(punctuationTag) == 0);
	}

	public boolean isAdverb(){
		return (pos != null) && (pos.compareTo(adverbTag) == 0);
	}

	public boolean isPronoun() {
		return (pos != null) && (pos.compareTo(pronounTag) == 0);
	}

	/**
	 * Weight 0 yields an empty string. Otherwise id, content and weight are joined into JSON-like
	 * text, with content inserted as is between quotes.
	 */
	public String toDebugString(){
		if(weight == 0){ return ""; }

		String debug = "{\"id\":" + id + ", \"cont\":\"" + content + "\", \"weight\":" + weight + "}";
		return debug;
	}

	/**
	 * content goes under "key" and weight under "key_weight". "modifier" is written only when
	 * key_node is given, and "confidence" only when both key_node and pos_context are non-null.
	 */
	public JSONObject toJson(String pos_context, DependencyNode key_node){
		JSONObject out = new JSONObject();
		out.put("key",content);
		out.put("key_weight",weight);
		if(key_node != null) {
			out.put("modifier",key_node.getContent());
			if(pos_context != null) {
				out.put("confidence",pos_context);
			}
		}
		return out;
	}
}
