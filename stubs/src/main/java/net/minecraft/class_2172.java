// Stand-in for the game's command source: suggests the candidates that start with what is typed so far.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public interface class_2172 {
    static List<String> method_9265(Iterable<String> candidates, String typed) {
        List<String> matching = new ArrayList<>();
        for (String candidate : candidates) {
            if (candidate.regionMatches(true, 0, typed, 0, typed.length())) matching.add(candidate);
        }
        return matching;
    }
}
