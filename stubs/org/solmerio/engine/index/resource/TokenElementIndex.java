/* Stand-in for the SolmeRio engine. */
package org.solmerio.engine.index.resource;

import org.solmerio.engine.index.shared.TokenElementInfo;
import org.solmerio.engine.persistence.index.IndexBase;

/** Each file's content by uniform path. */
public class TokenElementIndex extends IndexBase<TokenElementInfo> {
}
