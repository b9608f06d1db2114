package midevia.metadata;

/**
 * Kind of a parameter's values, the text of its data-type element in the metadata file.
 */
public enum DataType {
  /** Numbers, e.g. measurements */
  NUMERIC,
  /** Events that hold (T) or do not hold (F) */
  BOOLEAN,
  /** Paths of documents */
  DOCUMENT
}
