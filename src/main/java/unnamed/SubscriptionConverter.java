package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.sequences.SequencesKt;
import kotlin.text.StringsKt;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SubscriptionConverter {
    public static final CompiledRegex twoLetterWordPattern = new CompiledRegex("(?:^|[-_\\t\\n\\u000B\\f\\r \\u00A0\\u1680\\u2000-\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000\\uFEFF])([A-Za-z]{2})(?=[-_\\t\\n\\u000B\\f\\r \\u00A0\\u1680\\u2000-\\u200A\\u2028\\u2029\\u202F\\u205F\\u3000\\uFEFF\\d]|$)");
    public static final CompiledRegex twoLetterCodePattern = new CompiledRegex("^[A-Za-z]{2}$");
    public static final Set shortWords = SetsKt.setOf(new String[]{"gw", "in", "to", "at", "is", "it", "my", "by", "on", "up", "or",
            "as", "be", "do", "go", "no", "so", "id", "io", "me", "tv", "ai", "ok", "vm", "wg", "ip", "db"});
    public static final Set terminalTypes = SetsKt.setOf(new String[]{"direct", "block", "dns"});
    public static final Set groupTypes = SetsKt.setOf(new String[]{"selector", "urltest"});

    public static JSONArray getRules(JSONObject container) {
        Object rules = container.opt("rules");
        if (rules != null && rules != JSONObject.NULL && !(rules instanceof JSONArray)) {
            Preconditions.fail("Invalid rules");
            return null;
        }
        JSONArray rulesArray = rules instanceof JSONArray ? (JSONArray) rules : null;
        if (rulesArray == null) {
            return new JSONArray();
        }
        return rulesArray;
    }

    public static String buildConfig(String profileJson, String country) {
        try {
            if (!ProfileStore.isValidProfileJson(profileJson)) {
                Assertions.report("Invalid subscription profile");
                return null;
            }

            JSONObject root = new JSONObject(profileJson);
            JSONArray outbounds = root.getJSONArray("outbounds");

            String normalizedCountryInput = null;
            if (country != null) {
                String trimmed = trimWhitespace(country);
                if (twoLetterCodePattern.pattern.matcher(trimmed).matches()) {
                    normalizedCountryInput = trimmed.toUpperCase(Locale.ROOT);
                } else {
                    normalizedCountryInput = null;
                }
            }

            if (normalizedCountryInput != null) {
                LinkedHashSet tagsToKeep = new LinkedHashSet();
                LinkedHashMap nodeByTag = new LinkedHashMap();

                int length2 = outbounds.length();
                for (int i = 0; i < length2; i++) {
                    JSONObject outbound = outbounds.optJSONObject(i);
                    if (outbound == null) continue;

                    Object tagAnyObj = outbound.opt("tag");
                    String tagAny = tagAnyObj instanceof String ? (String) tagAnyObj : null;
                    if (tagAny == null) continue;

                    nodeByTag.put(tagAny, outbound);

                    String candidate = null;

                    Iterator iterator = CollectionsKt.listOf(new String[]{"country", "country_code"}).iterator();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        Object value = outbound.opt(key);
                        if (value == null || value == JSONObject.NULL) {
                            value = null;
                        }

                        if (value instanceof String) {
                            String trimmed = trimWhitespace((String) value);
                            if (twoLetterCodePattern.pattern.matcher(trimmed).matches()) {
                                candidate = trimmed.toUpperCase(Locale.ROOT);
                                break;
                            }
                        }
                    }
                    if (candidate == null) {
                        Object tagAnyValue = outbound.opt("tag");
                        String tagAnyString = tagAnyValue instanceof String ? (String) tagAnyValue : null;

                        if (tagAnyString == null) {
                            candidate = null;
                        } else {
                            int[] codePoints = tagAnyString.codePoints().toArray();
                            boolean isRegionalIndicatorPair = false;

                            // A pair of regional indicator symbols (a flag emoji) maps to a two-letter code
                            for (int k = 0; k < codePoints.length - 1; k++) {
                                int cp1 = codePoints[k];
                                int cp2 = codePoints[k + 1];
                                if (cp1 >= 0x1F1E6 && cp1 < 0x1F200 && cp2 >= 0x1F1E6 && cp2 < 0x1F200) {
                                    candidate = String.valueOf((char)('A' + (cp1 - 0x1F1E6))) +
                                            (char)('A' + (cp2 - 0x1F1E6));
                                    isRegionalIndicatorPair = true;
                                    break;
                                }
                            }

                            if (!isRegionalIndicatorPair) {
                                // Use the two-letter word pattern
                                if (tagAnyString.length() < 0) {
                                    throw new IndexOutOfBoundsException("Start index out of bounds: 0, input length: "
                                            + tagAnyString.length());
                                }
                                MatchSequenceIterator results = new MatchSequenceIterator(
                                        new MatchSequence(new MatchSequenceSource(4, twoLetterWordPattern, tagAnyString)));

                                while (results.hasNext()) {
                                    MatchGroupCollection groupCollection = (MatchGroupCollection) results.next();
                                    if (groupCollection.groups == null) {
                                        groupCollection.groups = new MatchGroups(groupCollection);
                                    }
                                    MatchGroups mg = groupCollection.groups;
                                    String word1 = (String) mg.get(1);

                                    String lowercase = word1.toLowerCase(Locale.ROOT);
                                    if (!shortWords.contains(lowercase)) {
                                        candidate = word1.toUpperCase(Locale.ROOT);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    if (Intrinsics.areEqual(candidate, normalizedCountryInput)) {
                        tagsToKeep.add(tagAny);
                    }
                }

                if (!tagsToKeep.isEmpty()) {
                    LinkedHashMap originalGroupData = new LinkedHashMap();
                    ArrayList groupTags = new ArrayList();

                    int outboundCount = outbounds.length();
                    for (int i = 0; i < outboundCount; i++) {
                        JSONObject outbound = outbounds.optJSONObject(i);
                        if (outbound == null) continue;

                        Object tagAnyObj = outbound.opt("tag");
                        String tagAny = tagAnyObj instanceof String ? (String) tagAnyObj : null;
                        if (tagAny == null) continue;

                        if (Intrinsics.areEqual(tagAny, "networks")) {
                            continue;
                        }
                        if (StringsKt.startsWith(tagAny, "networks-", false)) {
                            continue;
                        }

                        String type = outbound.optString("type");
                        if (!groupTypes.contains(type)) continue;

                        JSONArray membersArray = outbound.optJSONArray("outbounds");
                        if (membersArray == null) continue;

                        IntRange rangeMembers = RangesKt.until(0, membersArray.length());
                        ArrayList memberTags = new ArrayList();

                        Iterator rangeIter = rangeMembers.iterator();
                        while (rangeIter.hasNext()) {
                            int index10 = ((IntIterator) rangeIter).nextInt();
                            Object memberTagObj = membersArray.opt(index10);
                            String memberTagString = memberTagObj instanceof String ? (String) memberTagObj : null;
                            if (memberTagString != null) {
                                memberTags.add(memberTagString);
                            }
                        }

                        ArrayList filteredMembers = new ArrayList();
                        Iterator filterIter = memberTags.iterator();
                        while (filterIter.hasNext()) {
                            String tagEntry = (String) filterIter.next();
                            if (tagsToKeep.contains(tagEntry)) {
                                filteredMembers.add(tagEntry);
                            }
                        }
                        if (filteredMembers.isEmpty()) continue;

                        JSONArray preservedMembers = new JSONArray();
                        int preservedCount = membersArray.length();
                        int preservedI = 0;
                        while (preservedI < preservedCount) {
                            preservedMembers.put(membersArray.get(preservedI));
                            preservedI++;
                        }

                        Object defaultBackup = outbound.has("default") ? outbound.opt("default") : null;
                        OrigGroup originalData = new OrigGroup(preservedMembers, outbound.has("default"), defaultBackup);
                        originalGroupData.put(tagAny, originalData);
                        groupTags.add(tagAny);

                        JSONArray filteredMembersArray = new JSONArray((Collection)filteredMembers);
                        outbound.put("outbounds", (Object)filteredMembersArray);
                    }

                    Iterator groupIter = groupTags.iterator();
                    while (groupIter.hasNext()) {
                        String groupTag = (String) groupIter.next();
                        JSONObject groupNode = (JSONObject) nodeByTag.get(groupTag);
                        if (groupNode == null) continue;

                        JSONArray membersArrayGroup = groupNode.optJSONArray("outbounds");
                        if (membersArrayGroup == null) continue;

                        IntRange rangeGroup = RangesKt.until(0, membersArrayGroup.length());
                        ArrayList groupMemberTags = new ArrayList();

                        Iterator groupRangeIter = rangeGroup.iterator();
                        while (groupRangeIter.hasNext()) {
                            int groupIndex = ((IntIterator) groupRangeIter).nextInt();
                            Object groupMemberTagObj = membersArrayGroup.opt(groupIndex);
                            String groupMemberTagString = groupMemberTagObj instanceof String ? (String) groupMemberTagObj : null;
                            if (groupMemberTagString != null) {
                                groupMemberTags.add(groupMemberTagString);
                            }
                        }

                        if (groupMemberTags.isEmpty()) continue;

                        Object defaultValueObj = groupNode.opt("default");
                        String defaultValueString = defaultValueObj instanceof String ? (String) defaultValueObj : null;

                        if (defaultValueString != null && !groupMemberTags.contains(defaultValueString)) {
                            Object firstMember = CollectionsKt.first(groupMemberTags);
                            groupNode.put("default", firstMember);
                        }
                    }

                    while (true) {
                        ArrayList updates = collectDefaultUpdates(groupTags, nodeByTag, originalGroupData, true);

                        if (updates.isEmpty()) {
                            updates = collectDefaultUpdates(groupTags, nodeByTag, originalGroupData, false);
                        }

                        if (!updates.isEmpty()) {
                            Iterator updateIter = updates.iterator();
                            while (updateIter.hasNext()) {
                                Pair updatePair = (Pair) updateIter.next();
                                String groupTagToUpdate = (String) updatePair.getFirst();
                                String newDefault = (String) updatePair.getSecond();

                                JSONObject groupToUpdate = (JSONObject) nodeByTag.get(groupTagToUpdate);
                                if (groupToUpdate != null) {
                                    groupToUpdate.put("default", newDefault);
                                }
                            }
                            continue;
                        }

                        ArrayList restoredTags = new ArrayList();
                        int groupsIndex = 0;
                        int groupsCount = groupTags.size();
                        while (groupsIndex < groupsCount) {
                            String groupTagStr = (String) groupTags.get(groupsIndex);
                            if (originalGroupData.containsKey(groupTagStr)) {
                                if (hasZmpOutbound(groupTagStr, nodeByTag, StopTypes.DEFAULT) &&
                                        !supportsTcp(groupTagStr, nodeByTag, StopTypes.DEFAULT)) {
                                    restoredTags.add(groupTagStr);
                                }
                            }
                            groupsIndex++;
                        }

                        if (restoredTags.isEmpty()) break;

                        Iterator restoreIter = restoredTags.iterator();
                        while (restoreIter.hasNext()) {
                            String tagToRestore = (String) restoreIter.next();
                            JSONObject nodeToRestore = (JSONObject) nodeByTag.get(tagToRestore);
                            if (nodeToRestore == null) continue;

                            OrigGroup originalState = (OrigGroup) originalGroupData.remove(tagToRestore);
                            if (originalState == null) continue;

                            nodeToRestore.put("outbounds", originalState.outbounds);
                            if (originalState.hasDefault) {
                                nodeToRestore.put("default", originalState.defaultVal);
                            } else {
                                nodeToRestore.remove("default");
                            }
                        }
                    }
                }
            }

            int finalIndex = 0;
            int finalCount = outbounds.length();
            while (finalIndex < finalCount) {
                JSONObject finalNode = outbounds.optJSONObject(finalIndex);
                if (finalNode != null) {
                    finalNode.remove("country");
                    finalNode.remove("country_code");
                }
                finalIndex++;
            }

            JSONArray inbounds = new JSONArray();
            JSONObject tunInbound = new JSONObject();
            tunInbound.put("type", "tun");
            tunInbound.put("tag", "tun-in");

            tunInbound.put("address", new JSONArray((Collection)CollectionsKt.listOf(new String[]{"172.19.0.1/30", "fdfe:dcba:9876::1/126"})));
            tunInbound.put("auto_route", true);
            tunInbound.put("strict_route", true);
            tunInbound.put("stack", "mixed");

            inbounds.put((Object)tunInbound);
            root.put("inbounds", (Object)inbounds);

            JSONObject dns = getOrCreateObject(root, "dns");
            JSONArray dnsRules = getRules(dns);
            JSONArray newDnsRules = new JSONArray();
            JSONObject blockAaaaRule = new JSONObject();
            blockAaaaRule.put("query_type", new JSONArray((Collection)CollectionsKt.listOf("AAAA")));
            blockAaaaRule.put("action", "predefined");
            blockAaaaRule.put("rcode", "NOERROR");
            newDnsRules.put((Object)blockAaaaRule);

            int dnsIndex = 0;
            int dnsCount = dnsRules.length();
            while (dnsIndex < dnsCount) {
                newDnsRules.put(dnsRules.get(dnsIndex));
                dnsIndex++;
            }
            dns.put("rules", (Object)newDnsRules);
            root.put("dns", (Object)dns);

            JSONObject route = getOrCreateObject(root, "route");
            route.put("auto_detect_interface", true);
            JSONArray routeRules = getRules(route);

            int insertAt = 0;
            int i = 0;
            int rulesCount = routeRules.length();
            while (i < rulesCount) {
                JSONObject ruleObj = routeRules.optJSONObject(i);
                if (Intrinsics.areEqual(ruleObj != null ? ruleObj.opt("action") : null, "hijack-dns")) {
                    insertAt = i + 1;
                    break;
                }
                i++;
            }

            JSONArray newRouteRules = new JSONArray();
            if (0 <= rulesCount) {
                int inserted = 0;
                while (true) {
                    if (inserted == insertAt) {
                        newRouteRules.put(new JSONObject().put("ip_version", 6).put("action", "reject"));
                    }
                    if (inserted < routeRules.length()) {
                        newRouteRules.put(routeRules.get(inserted));
                    }
                    if (inserted == rulesCount) break;
                    inserted++;
                }
            }

            route.put("rules", (Object)newRouteRules);
            root.put("route", (Object)route);

            return root.toString();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public static final String getDefaultOutbound(JSONObject group) {
        Object defaultValue = group.opt("default");
        String defaultValueString = defaultValue instanceof String ? (String) defaultValue : null;

        if (defaultValueString != null && defaultValueString.length() != 0) {
            return defaultValueString;
        }

        JSONArray outbounds = group.optJSONArray("outbounds");
        if (outbounds != null && outbounds.length() > 0) {
            Object firstValue = outbounds.opt(0);
            if (firstValue instanceof String) {
                return (String) firstValue;
            }
        }

        return null;
    }

    public static final ArrayList collectDefaultUpdates(ArrayList groupTags, LinkedHashMap nodeByTag,
                                                        LinkedHashMap originalGroupData, boolean requireAlive) {
        ArrayList updates = new ArrayList();

        int groupCount = groupTags.size();
        int groupIndex = 0;
        while (groupIndex < groupCount) {
            String groupTagStr = (String) groupTags.get(groupIndex);
            if (isPureSelector(originalGroupData, nodeByTag, groupTagStr)) {
                JSONObject groupNode = (JSONObject) nodeByTag.get(groupTagStr);

                if (groupNode != null) {
                    boolean hasUsableDefault = false;
                    if (requireAlive) {
                        String defaultTag = getDefaultOutbound(groupNode);
                        hasUsableDefault = hasUsableTarget(nodeByTag, originalGroupData, defaultTag, SetsKt.setOf(groupTagStr));
                    }

                    if (!hasUsableDefault) {
                        JSONArray membersArray = groupNode.optJSONArray("outbounds");
                        if (membersArray == null) {
                            groupIndex++;
                            continue;
                        }

                        IntRange rangeMembers = RangesKt.until(0, membersArray.length());
                        ArrayList memberTags = new ArrayList();

                        Iterator rangeIter = rangeMembers.iterator();
                        while (rangeIter.hasNext()) {
                            int index10 = ((IntIterator) rangeIter).nextInt();
                            Object memberTagObj = membersArray.opt(index10);
                            String memberTagString = memberTagObj instanceof String ? (String) memberTagObj : null;
                            if (memberTagString != null) {
                                memberTags.add(memberTagString);
                            }
                        }

                        String firstSupportedMember = null;
                        int memberCount = memberTags.size();
                        int memberIndex = 0;
                        while (memberIndex < memberCount) {
                            String candidate = (String) memberTags.get(memberIndex);
                            if (supportsTcp(candidate, nodeByTag, StopTypes.DEFAULT)) {
                                firstSupportedMember = candidate;
                                break;
                            }
                            memberIndex++;
                        }

                        if (firstSupportedMember != null) {
                            Pair updateEntry = new Pair(groupTagStr, firstSupportedMember);
                            updates.add(updateEntry);
                        }
                    }
                }
            }
            groupIndex++;
        }

        return updates;
    }

    public static final boolean hasUsableTarget(LinkedHashMap nodeByTag, LinkedHashMap originalGroupData,
                                                String tag, Set visited) {
        if (tag == null || tag.length() == 0 || visited.contains(tag)) {
            return false;
        }

        boolean hasSupportedMember = false;
        if (isPureSelector(originalGroupData, nodeByTag, tag)) {
            JSONObject node = (JSONObject) nodeByTag.get(tag);
            if (node != null) {
                JSONArray membersArray = node.optJSONArray("outbounds");
                if (membersArray != null) {
                    IntRange rangeMembers = RangesKt.until(0, membersArray.length());

                    Iterator rangeIter = rangeMembers.iterator();
                    while (rangeIter.hasNext()) {
                        int index10 = ((IntIterator) rangeIter).nextInt();
                        Object memberTagObj = membersArray.opt(index10);
                        String memberTagString = memberTagObj instanceof String ? (String) memberTagObj : null;
                        if (memberTagString != null && supportsTcp(memberTagString, nodeByTag, StopTypes.DEFAULT)) {
                            hasSupportedMember = true;
                            break;
                        }
                    }
                }
            }
        }

        if (hasSupportedMember) {
            return true;
        }

        JSONObject groupNode = (JSONObject) nodeByTag.get(tag);
        if (groupNode == null) {
            return false;
        }

        Set newVisited = SetsKt.plus(visited, tag);
        String nodeType = groupNode.optString("type");

        if (Intrinsics.areEqual(nodeType, "selector")) {
            String defaultTag = getDefaultOutbound(groupNode);
            return hasUsableTarget(nodeByTag, originalGroupData, defaultTag, newVisited);
        }

        if (Intrinsics.areEqual(nodeType, "urltest")) {
            JSONArray membersArray = groupNode.optJSONArray("outbounds");
            if (membersArray == null) return false;

            IntRange rangeMembers = RangesKt.until(0, membersArray.length());
            boolean foundUsable = false;

            Iterator rangeIter = rangeMembers.iterator();
            while (rangeIter.hasNext()) {
                int index10 = ((IntIterator) rangeIter).nextInt();
                Object memberValue = membersArray.opt(index10);
                String memberTagStr = memberValue instanceof String ? (String) memberValue : null;
                if (hasUsableTarget(nodeByTag, originalGroupData, memberTagStr, newVisited)) {
                    foundUsable = true;
                    break;
                }
            }
            return foundUsable;
        }

        return false;
    }

    public static final boolean isPureSelector(LinkedHashMap originalGroupData, LinkedHashMap nodeByTag, String tag) {
        if (!originalGroupData.containsKey(tag)) {
            return false;
        }

        JSONObject node = (JSONObject) nodeByTag.get(tag);
        if (node != null && Intrinsics.areEqual(node.optString("type"), "selector")) {
            return hasZmpOutbound(tag, nodeByTag, StopTypes.DEFAULT) &&
                   !supportsTcp(tag, nodeByTag, StopTypes.DEFAULT);
        }

        return false;
    }

    public static boolean hasZmpOutbound(String tag, LinkedHashMap nodeByTag, Set visited) {
        if (visited.contains(tag)) {
            return false;
        }

        JSONObject node = (JSONObject) nodeByTag.get(tag);
        if (node == null) {
            return false;
        }

        String nodeType = node.optString("type");
        nodeType = nodeType.toLowerCase(Locale.ROOT);

        if (nodeType.equals("zmp")) {
            return true;
        }

        // Check if it's a group type
        if (!groupTypes.contains(nodeType)) {
            return false;
        }

        JSONArray childrenArray = node.optJSONArray("outbounds");
        if (childrenArray == null) {
            return false;
        }

        Set newVisited = SetsKt.plus(visited, tag);

        int childCount = childrenArray.length();
        for (int i = 0; i < childCount; i++) {
            Object childObj = childrenArray.opt(i);
            String childTag = childObj instanceof String ? (String) childObj : null;

            if (childTag != null && hasZmpOutbound(childTag, nodeByTag, newVisited)) {
                return true;
            }
        }

        return false;
    }

    public static boolean jsonEquals(Object x, Object y) throws JSONException {
        // Check if both are JSONObjects
        if ((x instanceof JSONObject) && (y instanceof JSONObject)) {
            JSONObject xObj = (JSONObject) x;
            Iterator<String> xKeysIter = xObj.keys();
            Set xKeySet = SequencesKt.toSet(SequencesKt.asSequence(xKeysIter));

            JSONObject yObj = (JSONObject) y;
            Iterator<String> yKeysIter = yObj.keys();

            // Check if keys are equal
            if (!xKeySet.equals(SequencesKt.toSet(SequencesKt.asSequence(yKeysIter)))) {
                return false;
            }

            // Check all keys
            boolean allEqual = true;
            Iterator keyIter = xKeySet.iterator();
            while (keyIter.hasNext()) {
                String key = (String) keyIter.next();
                Object xValue = xObj.get(key);
                Object yValue = yObj.get(key);

                if (!jsonEquals(xValue, yValue)) {
                    allEqual = false;
                    break;
                }
            }

            return allEqual;
        }

        // Check if both are JSONArrays
        if ((x instanceof JSONArray) && (y instanceof JSONArray)) {
            JSONArray xArray = (JSONArray) x;
            int xLength = xArray.length();

            JSONArray yArray = (JSONArray) y;
            int yLength = yArray.length();

            if (xLength != yLength) {
                return false;
            }

            // Check all indices
            IntRange indexRange = RangesKt.until(0, xLength);
            boolean allEqual = true;

            Iterator rangeIter = indexRange.iterator();
            while (rangeIter.hasNext()) {
                int index = ((IntIterator) rangeIter).nextInt();
                Object xElement = xArray.get(index);
                Object yElement = yArray.get(index);

                if (!jsonEquals(xElement, yElement)) {
                    allEqual = false;
                    break;
                }
            }

            return allEqual;
        }

        // Numbers are compared by value regardless of their representation
        if ((x instanceof Number) && (y instanceof Number)) {
            Number xNum = (Number) x;
            String xString = xNum.toString();
            BigDecimal xDecimal = new BigDecimal(xString);

            Number yNum = (Number) y;
            String yString = yNum.toString();
            BigDecimal yDecimal = new BigDecimal(yString);

            return xDecimal.compareTo(yDecimal) == 0;
        }

        // Default comparison
        return Intrinsics.areEqual(x, y);
    }

    public static boolean supportsTcp(String tag, LinkedHashMap nodeByTag, Set visited) {
        // Check if tag is in visited set
        if (visited.contains(tag)) {
            return false;
        }

        JSONObject node = (JSONObject) nodeByTag.get(tag);
        if (node == null) {
            return false;
        }

        // Get node type and convert to lowercase
        String nodeType = node.optString("type");
        nodeType = nodeType.toLowerCase(Locale.ROOT);

        // Empty, "zmp" and terminal types never carry TCP
        if (nodeType.length() == 0 || nodeType.equals("zmp") || terminalTypes.contains(nodeType)) {
            return false;
        }

        // Check if it's a group type
        if (groupTypes.contains(nodeType)) {
            Set newVisited = SetsKt.plus(visited, tag);

            if (!nodeType.equals("selector")) {
                // Any member supporting TCP is enough
                JSONArray outboundsArray = node.optJSONArray("outbounds");
                if (outboundsArray == null) {
                    return false;
                }

                int outboundsLength = outboundsArray.length();
                int outboundIndex = 0;
                boolean foundSupported = false;

                while (outboundIndex < outboundsLength) {
                    Object entryValue = outboundsArray.opt(outboundIndex);
                    String entryTag = entryValue instanceof String ? (String) entryValue : null;

                    if (entryTag != null && supportsTcp(entryTag, nodeByTag, newVisited)) {
                        foundSupported = true;
                        break;
                    }
                    outboundIndex++;
                }

                return foundSupported;
            }

            // For selector type: follow the default outbound
            Object defaultValue = node.opt("default");
            String defaultTag = defaultValue instanceof String ? (String) defaultValue : null;

            String selectedTag = defaultTag;
            if (selectedTag == null || selectedTag.length() == 0) {
                // Fall back to the first outbound when there is no default
                JSONArray outboundsArray = node.optJSONArray("outbounds");
                if (outboundsArray == null) {
                    return false;
                }

                selectedTag = null;
                if (outboundsArray.length() > 0) {
                    Object firstValue = outboundsArray.opt(0);
                    selectedTag = firstValue instanceof String ? (String) firstValue : null;
                }

                if (selectedTag == null) {
                    return false;
                }
            }

            return supportsTcp(selectedTag, nodeByTag, newVisited);
        }

        // For other types: check "network" field
        Object networkValue = node.opt("network");
        if (networkValue == null) {
            return true; // Default to true when network is null
        }

        // Check if network is a String
        if (networkValue instanceof String) {
            String networkStr = (String) networkValue;
            // Trim whitespace
            String trimmedNetwork = trimWhitespace(networkStr);

            if (trimmedNetwork.length() > 0) {
                // Convert to lowercase and compare with "tcp"
                String lowerNetwork = trimmedNetwork.toLowerCase(Locale.ROOT);
                boolean isTcp = lowerNetwork.equals("tcp");

                return isTcp;
            }
        }

        // Check if network is a JSONArray
        if (networkValue instanceof JSONArray) {
            JSONArray networkArray = (JSONArray) networkValue;
            int networkLength = networkArray.length();

            boolean hasOtherNetworks = false;

            // Check each entry in the array
            int i = 0;
            while (i < networkLength) {
                Object entryValue = networkArray.opt(i);
                String entryStr = entryValue instanceof String ? (String) entryValue : null;

                if (entryStr != null) {
                    // Trim whitespace from the string
                    String entry = trimWhitespace(entryStr);

                    // Check if entry is not empty (length > 0)
                    if (entry.length() > 0) {
                        // Convert to lowercase
                        String lowerEntry = entry.toLowerCase(Locale.ROOT);

                        if (lowerEntry.equals("tcp")) {
                            return true;
                        }

                        hasOtherNetworks = true;
                    }
                }
                i++;
            }

            return !hasOtherNetworks;
        }

        return true;
    }

    // Returns the object stored under key, or a new empty object when it is absent
    public static JSONObject getOrCreateObject(JSONObject root, String key) {
        Object existingValue = root.opt(key);

        JSONObject result = null;

        if (existingValue == null || existingValue == JSONObject.NULL) {
            result = null;
        } else {
            if (existingValue instanceof JSONObject) {
                result = (JSONObject) existingValue;
            } else {
                Preconditions.fail("Invalid ".concat(key));
                return null;
            }
        }

        return result != null ? result : new JSONObject();
    }

    // Compares two JSON strings structurally; false when either one fails to parse
    public static boolean jsonStringsEqual(String left, String right) {
        Object result;
        try {
            result = jsonEquals(JsonParsing.parse(left), JsonParsing.parse(right));
        } catch (Throwable e) {
            result = new FailureWrapper(e);
        }
        Boolean fallback = Boolean.FALSE;
        return (Boolean) (result instanceof FailureWrapper ? fallback : result);
    }

    // Trims spaces, tabs, line breaks and byte order marks from both ends
    public static String trimWhitespace(String text) {
        boolean startTrimmed = false;

        int left = 0;
        int right = text.length() - 1;

        while (left <= right) {
            char currentChar = text.charAt(startTrimmed ? right : left);

            boolean isWhitespace = (currentChar == ' ' || currentChar == '\t' ||
                                   currentChar == '\n' || currentChar == '\r' ||
                                   currentChar == '\ufeff');

            if (startTrimmed) {
                if (!isWhitespace) {
                    break;
                }
                right--;
            } else {
                if (!isWhitespace) {
                    startTrimmed = true;
                } else {
                    left++;
                }
            }
        }

        return text.subSequence(left, right + 1).toString();
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
