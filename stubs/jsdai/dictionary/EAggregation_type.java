// Stand-in for the JSDAI type jsdai.dictionary.EAggregation_type: an aggregation data type.
package jsdai.dictionary;

public class EAggregation_type extends EData_type {
}
