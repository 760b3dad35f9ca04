/*
 * Checks that restoreTags maps every nonempty tag back to its word, for both term lists, which
 * hold each word and its tag in alternating entries.
 */
package com.car.terms;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

public class TermMapperTest {

    @Test
    public void everyTagComesBackAsItsOwnWord() {
        TermMapper mapper = TermMapper.getInstance();
        for (List<String> terms : new List[]{mapper.getPrimaryTerms(), mapper.getSecondaryTerms()}) {
            // Each pair is (word at i, tag at i+1). A trailing unpaired entry is skipped, and the
            // word doubles as the assertion's failure message.
            for (int i = 0; i + 1 < terms.size(); i += 2) {
                String tag = terms.get(i + 1);
                if (!tag.isEmpty()) {
                    assertEquals(tag, terms.get(i), mapper.restoreTags(tag).trim());
                }
            }
        }
    }
}
