package biz.garrinor.codsus.entity;

/**
 * Stand-in for the entity of the maker's framework (biz.garrinor.codsus): a trivia message, sent in the order of the subscriber's message correlative.
 */
public class TriviaMessage extends Message {
}
