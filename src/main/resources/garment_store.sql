CREATE DATABASE IF NOT EXISTS garment_store;
USE garment_store;

CREATE TABLE IF NOT EXISTS stocks (
    PId VARCHAR(50),
    Color VARCHAR(50),
    Sizes INT,
    `set` INT,
    Rate INT,
    Quantity INT,
    PRIMARY KEY (PId, Color)
);

CREATE TABLE IF NOT EXISTS sizes (
    PId VARCHAR(50),
    size INT,
    Color VARCHAR(50),
    Quantity INT,
    PRIMARY KEY (PId, size, Color)
);
