/*
 * Stand-in for the application server's com.kivasoft.IParser (not available from any registry):
 * the EJB compiler's parser, which checks a bean read by ejbc.parser.Parser.parse and writes its
 * stub and skeleton sources.
 */
package com.kivasoft;

import com.kivasoft.types.generationPhaseIParser;

public interface IParser {
    /** Checks the bean's classes against each other; 0 when they fit. */
    int semanticPhase();

    /** Writes the nine sources into the current folder; null on failure. */
    generationPhaseIParser generationPhase();
}
